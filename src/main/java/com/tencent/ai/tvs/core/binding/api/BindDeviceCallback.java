/*
 * Adapts the result of a bind-device request into a TVSCallback. A response with retCode 0 becomes
 * onSuccess, while a nonzero retCode or a transport error becomes onError with a numeric code.
 * Each failure path is logged under one tag first.
 */
package com.tencent.ai.tvs.core.binding.api;

import SmartService.AIPushMapInfoResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback;

class BindDeviceCallback implements WupManager.WupOneOneCallback<AIPushMapInfoResp> {

    private static final String TAG = "WupBindingApi";

    /**
     * Caller-supplied listener, set once in the constructor and told once per onSuccess or onError
     * call. Server and transport failures reach it through the same onError channel.
     */
    private final TVSCallback callback;

    public BindDeviceCallback(TVSCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object object) {
        AIPushMapInfoResp response = (AIPushMapInfoResp) object;
        if (response.retCode == 0) {
            DMLog.info(TAG, "bindDevice: succeed");
            callback.onSuccess();
        } else {
            DMLog.error(TAG, "bindDevice: response.retCode = [" + response.retCode + "]," +
                    " response.errMsg = [" + response.errMsg + "]");
            callback.onError(response.retCode);
        }
    }

    @Override
    public void onError(int code, String message) {
        DMLog.error(TAG, "bindDevice: code = [" + code + "], message = [" + message + "]");
        callback.onError(code);
    }
}
