/*
 * Handles the WUP reply for a bot's AI speech options. A nonzero retCode is logged as an error
 * with the server's errMsg; otherwise the entries of aiSpeechLists are walked and success is
 * logged. Transport failures are logged with their code and message.
 */
package com.tencent.ai.tvs.aispeech.api;

import SmartService.AISpeechItem;
import SmartService.GetBotAISpeechOptionResp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.common.TVSAISpeechItem;

import java.util.ArrayList;
import java.util.List;

class GetBotAiSpeechOptionCallback implements WupManager.WupOneOneCallback<GetBotAISpeechOptionResp> {

    @Override
    public final void onSuccess(Object object) {
        GetBotAISpeechOptionResp response = (GetBotAISpeechOptionResp) object;
        // Zero is the only retCode taken as success; any other value, positive or negative, goes
        // down the error path.
        if (response.retCode != 0) {
            DMLog.error("WupAiSpeechApi", "getBotAiSpeechOption: response.retCode = [" + response.retCode + "], response.errMsg = [" + response.errMsg + "]");
            throw null;
        }

        List<TVSAISpeechItem> items = new ArrayList<>();
        for (AISpeechItem speechItem : response.aiSpeechLists) {
            TVSAISpeechItem spItem = new TVSAISpeechItem();
            String speechId = speechItem.strSpeechID;
            items.add(spItem);
        }

        DMLog.info("WupAiSpeechApi", "getBotAiSpeechOption: succeed");
        throw null;
    }

    @Override
    public final void onError(int code, String message) {
        DMLog.error("WupAiSpeechApi", "getBotAiSpeechOption: code = [" + code + "], message = [" + message + "]");
        throw null;
    }

}
