/*
 * Handles the reply to a device-info update and splits the outcome three ways. A nonzero retCode
 * is logged as an error with the server message, and retCode 0 is logged as success. A transport
 * failure is logged with its code and message.
 */
package com.tencent.ai.tvs.core.binding.api;

import SmartService.UpdateDeviceInfoRsp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

class UpdateDeviceInfoCallback implements WupManager.WupOneOneCallback<UpdateDeviceInfoRsp> {

    private static final String TAG = "WupBindingApi";

    @Override
    public void onSuccess(Object object) {
        UpdateDeviceInfoRsp response = (UpdateDeviceInfoRsp) object;
        if (response.retCode != 0) {
            DMLog.error(TAG, "updateDeviceInfo: response.retCode = [" + response.retCode + "]," +
                    " response.errMsg = [" + response.errMsg + "]");
            throw null;
        } else {
            DMLog.info(TAG, "updateDeviceInfo: succeed");
            throw null;
        }
    }

    @Override
    public void onError(int code, String message) {
        DMLog.error(TAG, "updateDeviceInfo: code = [" + code +
                "], message = [" + message + "]");
        throw null;
    }
}
