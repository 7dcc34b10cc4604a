package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.HighwayTokenBean;

/** The result of asking for a highway (developer API) access token. */
public interface IHighwayTokenCallback {
    void onSuccess(HighwayTokenBean highwayTokenBean);

    void onError(String errorCode, String errorMessage);
}
