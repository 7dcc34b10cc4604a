/*
 * Handles the reply to an unbind-push-device request: the success path casts the payload to
 * AIPushMapInfoResp, and the error path logs the transport code and message under the shared
 * binding tag.
 */
package com.tencent.ai.tvs.core.binding.api;

import SmartService.AIPushMapInfoResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

class UnbindPushDeviceCallback implements WupManager.WupOneOneCallback<AIPushMapInfoResp> {

    private static final String TAG = "WupBindingApi";

    @Override
    public void onSuccess(Object object) {
        AIPushMapInfoResp response = (AIPushMapInfoResp) object;
        throw null;
    }

    @Override
    public void onError(int code, String message) {
        DMLog.error(TAG, "unbindPushDevice: code = [" + code +
                "], message = [" + message + "]");
        throw null;
    }
}
