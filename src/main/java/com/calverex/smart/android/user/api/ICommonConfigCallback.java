package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.CommonConfigBean;

/** Answers the app's common links (help centre, customer service, router help) kept by the cloud. */
public interface ICommonConfigCallback {
    void onSuccess(CommonConfigBean commonConfigBean);

    void onError(String errorCode, String errorMsg);
}
