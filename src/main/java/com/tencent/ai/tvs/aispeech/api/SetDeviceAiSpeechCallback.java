/*
 * Handles the WUP reply to setting a device's AI speech. It logs a nonzero retCode with errMsg as
 * an error and a zero retCode as success, and logs transport failures with their code and message.
 */
package com.tencent.ai.tvs.aispeech.api;

import SmartService.SetDeviceAISpeechResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;

class SetDeviceAiSpeechCallback implements WupManager.WupOneOneCallback<SetDeviceAISpeechResp> {

    @Override
    public final void onSuccess(Object object) {
        SetDeviceAISpeechResp response = (SetDeviceAISpeechResp) object;
        // Only retCode 0 counts as success; the server's errMsg is logged alongside any other
        // code.
        if (response.retCode != 0) {
            DMLog.error("WupAiSpeechApi", "setDeviceAiSpeech: response.retCode = [" + response.retCode + "], response.errMsg = [" + response.errMsg + "]");
            throw null;
        }

        DMLog.info("WupAiSpeechApi", "setDeviceAiSpeech: succeed");
        throw null;
    }

    @Override
    public final void onError(int code, String message) {
        DMLog.error("WupAiSpeechApi", "setDeviceAiSpeech: code = [" + code + "], message = [" + message + "]");
        throw null;
    }
}
