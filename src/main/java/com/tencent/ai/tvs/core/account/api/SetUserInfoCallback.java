/*
 * Relays a set-user-info reply to the TVSCallback given at construction: a zero retCode becomes
 * onSuccess, a nonzero retCode is logged and passed to onError, and a transport failure passes its
 * own code on.
 */
package com.tencent.ai.tvs.core.account.api;

import SmartService.SetUserInfoResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSCallback;

/**
 * 设置用户信息回调
 */
class SetUserInfoCallback implements WupManager.WupOneOneCallback<SetUserInfoResp> {

    public final TVSCallback callback;

    public SetUserInfoCallback(TVSCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) {
        SetUserInfoResp response = (SetUserInfoResp) object;
        if (response.retCode != 0) {
            DMLog.error("WupAuthApi", "setUserInfo: response.retCode = [" + response.retCode + "], response.errMsg = [" + response.errMsg + "]");
            // The server's retCode itself is forwarded, not a fixed local code as in the account
            // callback.
            callback.onError(response.retCode);
            return;
        }
        DMLog.info("WupAuthApi", "setUserInfo: succeed");
        callback.onSuccess();
    }

    @Override
    public final void onError(int code, String message) {
        DMLog.error("WupAuthApi", "setUserInfo: code = [" + code + "], message = [" + message + "]");
        callback.onError(code);
    }
}
