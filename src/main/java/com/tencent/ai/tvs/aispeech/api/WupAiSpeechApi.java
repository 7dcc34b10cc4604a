/*
 * Builds speech-option requests for the TVS cloud and hands each to its own WupManager. Each call
 * passes the "AppLogicServer" service, a function name, the "req"/"rsp" keys, an empty response
 * struct and a callback. The methods return nothing, so any result reaches only that callback.
 * Device requests carry the account that authDelegate gives, which account() reads fresh on each
 * call.
 */
package com.tencent.ai.tvs.aispeech.api;

import SmartService.GetBotAISpeechOptionReq;
import SmartService.GetBotAISpeechOptionResp;
import SmartService.GetDeviceAISpeechReq;
import SmartService.GetDeviceAISpeechResp;
import SmartService.SetDeviceAISpeechReq;
import SmartService.SetDeviceAISpeechResp;
import SmartService.TTSConfigs;
import SmartService.TVSOCMSAcctBaseInfo;

import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

/** The speech (voice) options of a bot and of a device. */
public class WupAiSpeechApi {
    public final AuthDelegate authDelegate;
    public final WupManager wupManager = new WupManager(true);

    public WupAiSpeechApi(AuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }

    /**
     * Reads the account on every call, so a new login is picked up. getAccountInfo must return an
     * account with a platform, because toInternalEnum reads a field of it and a null throws
     * NullPointerException.
     */
    private TVSOCMSAcctBaseInfo account() {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        TVSOCMSAcctBaseInfo info = new TVSOCMSAcctBaseInfo();
        info.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        info.strAcctId = accountInfo.getOpenID();
        info.strAcctAppId = accountInfo.getAppId();
        return info;
    }

    public void getBotAiSpeechOption(String appKey) {
        GetBotAISpeechOptionReq request = new GetBotAISpeechOptionReq();
        request.strAppKey = appKey;
        wupManager.sendRequest("AppLogicServer", "getBotAISpeechOption", "req", request, "rsp", new GetBotAISpeechOptionResp(), new GetBotAiSpeechOptionCallback());
    }

    public void getDeviceAiSpeech(TVSDevice device) {
        GetDeviceAISpeechReq request = new GetDeviceAISpeechReq();
        // A null guid goes out as an empty string, while the other device fields are sent as they
        // are.
        request.strDeviceGUID = device.guid == null ? "" : device.guid;
        request.userAcctInfo = account();
        request.strProductID = device.productID;
        request.strDSN = device.dsn;
        wupManager.sendRequest("AppLogicServer", "getDeviceAISpeech", "req", request, "rsp", new GetDeviceAISpeechResp(), new GetDeviceAiSpeechCallback());
    }

    public void setDeviceAiSpeech(TVSDevice device, String speechId) {
        SetDeviceAISpeechReq request = new SetDeviceAISpeechReq();
        request.strProductID = device.productID;
        request.strDSN = device.dsn;
        request.userAcctInfo = account();
        request.strSpeechID = speechId;
        // Besides the account, the set request fills only the product id, the DSN and the speech
        // id; TTSConfigs goes empty and no guid is sent.
        request.ttsConfigs = new TTSConfigs();
        wupManager.sendRequest("AppLogicServer", "setDeviceAISpeech", "req", request, "rsp", new SetDeviceAISpeechResp(), new SetDeviceAiSpeechCallback());
    }
}
