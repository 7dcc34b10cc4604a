/*
 * Handles the reply that carries a TVS ID (sQBId) for a request with no caller callback. The
 * response header must show both retCode 0 and iCode 200; a mismatch in either is logged along
 * with the header's sErrMessage. Transport failures reaching onError are logged with their code
 * and message.
 */
package com.tencent.ai.tvs.core.account.api;

import SmartService.QBIdResponse;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

/**
 * 获取QBId回调
 */
class TvsAuthCallback implements WupManager.WupOneOneCallback<QBIdResponse> {

    @Override
    public final void onSuccess(Object object) {
        QBIdResponse response = (QBIdResponse) object;
        // Both values must match, so retCode 0 with iCode 500 still takes the error path.
        if (response.stRspHeader.retCode != 0 || response.stRspHeader.iCode != 200) {
            DMLog.error("WupAuthApi", "tvsAuth: response.stRspHeader.retCode = [" + response.stRspHeader.retCode + "], response.stRspHeader.iCode = [" + response.stRspHeader.iCode + "], response.stRspHeader.sErrMessage = [" + response.stRspHeader.sErrMessage + "]");
            // 没有可通知的回调
            throw new NullPointerException();
        }
        DMLog.info("WupAuthApi", "tvsAuth: succeed");
        // The ID is read only after the header has passed both checks.
        String tvsId = response.stQBId.sQBId;
        throw new NullPointerException();
    }

    @Override
    public final void onError(int code, String message) {
        DMLog.error("WupAuthApi", "tvsAuth: code = [" + code + "], message = [" + message + "]");
        throw new NullPointerException();
    }
}
