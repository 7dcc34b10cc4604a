/*
 * Handles the WUP reply for a device's AI speech. A nonzero retCode is logged with errMsg;
 * otherwise the speech ID of aiSpeechItem is read and success is logged. Transport errors are
 * logged with their code and message.
 */
package com.tencent.ai.tvs.aispeech.api;

import SmartService.GetDeviceAISpeechResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

class GetDeviceAiSpeechCallback implements WupManager.WupOneOneCallback<GetDeviceAISpeechResp> {

    @Override
    public final void onSuccess(Object object) {
        GetDeviceAISpeechResp response = (GetDeviceAISpeechResp) object;
        if (response.retCode != 0) {
            DMLog.error("WupAiSpeechApi", "getDeviceAiSpeech: response.retCode = [" + response.retCode + "], response.errMsg = [" + response.errMsg + "]");
            throw null;
        }

        // Reached only when retCode is 0, so aiSpeechItem is read only for successful replies.
        String speechId = response.aiSpeechItem.strSpeechID;
        DMLog.info("WupAiSpeechApi", "getDeviceAiSpeech: succeed");
        throw null;
    }

    @Override
    public final void onError(int code, String message) {
        DMLog.error("WupAiSpeechApi", "getDeviceAiSpeech: code = [" + code + "], message = [" + message + "]");
        throw null;
    }
}
