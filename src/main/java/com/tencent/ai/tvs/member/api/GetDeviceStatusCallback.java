/*
 * Handles the reply to a device-status query under the member API tag. An iCode of 0 is logged as
 * success, and any other iCode is logged with the server's sErrMsg. A transport failure is logged
 * with its code and message.
 */
package com.tencent.ai.tvs.member.api;

import SmartService.QueryDeviceStatusRsp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

class GetDeviceStatusCallback implements WupManager.WupOneOneCallback<QueryDeviceStatusRsp> {

    private static final String TAG = "WupMemberApi";

    @Override
    public void onSuccess(Object object) {
        QueryDeviceStatusRsp response = (QueryDeviceStatusRsp) object;
        // Unlike the binding replies, success here is read from iCode, not retCode.
        if (response.iCode == 0) {
            DMLog.info(TAG, "getDeviceStatus: succeed");
            throw null;
        } else {
            DMLog.error(TAG, "getDeviceStatus: response.iCode = [" + response.iCode + "]," +
                    " response.sErrMsg = [" + response.sErrMsg + "]");
            throw null;
        }
    }

    @Override
    public void onError(int code, String message) {
        DMLog.error(TAG, "getDeviceStatus: code = [" + code +
                "], message = [" + message + "]");
        throw null;
    }
}
