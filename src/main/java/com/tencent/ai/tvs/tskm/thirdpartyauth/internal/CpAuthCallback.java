/*
 * Handles the result of a content-provider authorization and turns a QQ Music credential into a
 * device account binding. On success it builds a JSON payload with an accountBaseInfo object
 * filled from the credential. It then sends that payload with CpAuthBinding.requestBinding under
 * namespace tsk_oauth. The result passes through TskmResultAdapter and TVSCallbackAdapter into a
 * CpAuthTVSCallback built from this object. A failure, or a credential for any other CP, goes to
 * the WebControllerAgent as an error result that carries the stored productId and dsn.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.internal.ThirdPartyAuthBase;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpConfiguration;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpCredential;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import io.sentry.android.core.internal.gestures.TskmResultAdapter;

import java.util.EnumMap;

import org.json.JSONException;
import org.json.JSONObject;

class CpAuthCallback
        implements CpAuthAgent.ThirdPartyAuthCallback {
    public final WebControllerAgent webController;

    public final String productId;

    public final String dsn;

    public final TVSDevice device;

    public CpAuthCallback(ThirdPartyAuthHandler handler, WebControllerAgent webController,
                          String productId, String dsn, TVSDevice device) {
        this.webController = webController;
        this.productId = productId;
        this.dsn = dsn;
        this.device = device;
    }

    @Override
    public final void onSuccess(CpCredential credential) {
        ThirdPartyCp cpType = credential.cp;
        String appId = credential.appId;
        EnumMap cpConfigs = TVSThirdPartyAuth.cpConfigs;
        // Only QQ Music is supported as a third-party CP
        CpConfiguration cp;
        // Only QQ_MUSIC produces a configuration. Any other cp leaves it null and takes the error
        // branch below with code 1.
        if (cpType == ThirdPartyCp.QQ_MUSIC) {
            cp = new CpConfiguration(appId);
        } else {
            cp = null;
        }
        if (cp == null) {
            String errorTips = ThirdPartyAuthHandler.buildErrorResult("CP未配置").toString();
            this.webController.sendErrorResult(1, this.productId, errorTips, this.dsn);
            return;
        }
        // The binding takes its productID and dsn from the device. The productId and dsn fields
        // are used only to address error reports.
        ThirdPartyAuthBase binding = new CpAuthBinding(device.productID, device.dsn);
        DMLog.info("TVSThirdPartyAuth", "TVSThirdPartyAuth: productId = [[MASKED]], dsn = [" + device.dsn + "]");
        CpAuthTVSCallback callback
                = new CpAuthTVSCallback(this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("operType", "account_binding");
            jsonObject.put("state", "Enable");
            jsonObject.put("skillId", "caabf231-e655-11e7-8130-68cc6ea8c1f8");
            JSONObject credentialJson = new JSONObject();
            credentialJson.put("acctType", "QQMusicOpenId");
            credentialJson.put("tokenType", "QQMusicAccessToken");
            credentialJson.put("appId", cp.appId);
            credentialJson.put("acctId", credential.openId);
            credentialJson.put("accessToken", credential.accessToken);
            jsonObject.put("accountBaseInfo", credentialJson);
        } catch (JSONException ignored) {
        }
        String payload = jsonObject.toString();
        // Both names are non-empty literals, so the base class's empty-name check always passes
        // and the request is sent.
        binding.requestBinding("tsk_oauth", "account_binding", payload,
                new TskmResultAdapter(
                        new TVSCallbackAdapter(callback), 9));
    }

    @Override
    public final void onFailure(int code, String message) {
        // The failure code is forwarded unchanged; only the message is wrapped by
        // buildErrorResult.
        String errorMessage = ThirdPartyAuthHandler.buildErrorResult(message).toString();
        webController.sendErrorResult(code, this.productId, errorMessage, this.dsn);
    }
}
