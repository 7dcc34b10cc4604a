package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.bean.HomeBean;

/** Hands a home detail on to a plain callback; the secondary flag is dropped. */
public class HomeDetailCallbackWrapper extends ResultCallbackWithSecondary<HomeBean> {
    private final ResultCallback<HomeBean> callback;

    public HomeDetailCallbackWrapper(ResultCallback<HomeBean> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(HomeBean result, boolean isSecondarySuccess) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        if (callback != null) {
            callback.onFailure(errorCode, errorMsg);
        }
    }
}
