/*
 * Builds account requests (login or refresh, user profile, TVS id) and sends each through its own
 * WupManager to AppLogicServer. The outcome is delivered only to the callback passed to
 * sendRequest. Most methods read the stored account from authDelegate at call time, but
 * queryUserInfoWithOpenId takes every account value as arguments. Only manageAccount and
 * setUserInfo forward a caller's callback.
 */
package com.tencent.ai.tvs.core.account.api;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.AcctRequest;
import SmartService.AcctResponse;
import SmartService.GetUserInfoReq;
import SmartService.GetUserInfoResp;
import SmartService.IDCenterIdStruct;
import SmartService.IDCenterTokenStruct;
import SmartService.QBIdRequest;
import SmartService.QBIdResponse;
import SmartService.SetUserInfoReq;
import SmartService.SetUserInfoResp;
import SmartService.UserInfo;

import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** Account requests to the TVS cloud for the account that authDelegate gives. */
public class WupAuthApi {
    public final AuthDelegate authDelegate;
    public final WupManager wupManager = new WupManager(true);

    public WupAuthApi(AuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }

    /**
     * Account type and token type come from the platform argument, while the open id, token and
     * app id come from the stored account. A platform that differs from the stored one therefore
     * mixes the two. For the token type, QQOpen gives 1 and WX gives 0.
     */
    private AIAccountBaseInfo accountBaseInfo(ELoginPlatform platform) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        AIAccountBaseInfo info = new AIAccountBaseInfo();
        info.eAcctType = ELoginPlatform.toInternalEnum(platform);
        info.iTokenType = WupEnumUtil.getTokenType(platform);
        info.strAcctId = accountInfo.getOpenID();
        info.strAccessToken = accountInfo.getAccessToken();
        info.strAppId = accountInfo.getAppId();
        return info;
    }

    /** Logs in (loginFlag) or refreshes the stored login of platform; the blob carries the refresh token. */
    public void manageAccount(ELoginPlatform platform, boolean loginFlag, TVSCallback1<ManageAcctResult> callback) {
        JSONObject blob = new JSONObject();
        try {
            // With no refresh token, JSONObject.put with a null value removes the key, so the blob
            // becomes {}.
            blob.put("RefreshToken", authDelegate.getAccountInfo().getRefreshToken());
        } catch (JSONException ignored) {
        }
        // loginFlag picks the action string: true sends "login" and false sends "refresh". The
        // device info goes empty.
        AcctRequest request = new AcctRequest(accountBaseInfo(platform), new AIDeviceBaseInfo(), loginFlag ? "login" : "refresh", blob.toString());
        // The result callback is built with the platform, the flag and the caller's callback.
        wupManager.sendRequest("AppLogicServer", "manageAcct", "req", request, "rsp", new AcctResponse(), new AcctResultCallback(platform, loginFlag, callback));
    }

    public void queryUserInfoWithOpenId(ELoginPlatform platform, String openId, String appId, String accessToken) {
        GetUserInfoReq request = new GetUserInfoReq(ELoginPlatform.toInternalEnum(platform), openId, appId, accessToken);
        wupManager.sendRequest("AppLogicServer", "getUserInfo", "req", request, "rsp", new GetUserInfoResp(), new QueryUserInfoCallback());
    }

    public void setUserInfo(String nickName, String headImageUrl, TVSCallback callback) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        // Only the nickname and head image URL are set; the account comes from the stored login,
        // not from arguments.
        SetUserInfoReq request = new SetUserInfoReq(ELoginPlatform.toInternalEnum(accountInfo.getPlatform()), accountInfo.getOpenID(), accountInfo.getAppId(), new UserInfo(nickName, headImageUrl));
        wupManager.sendRequest("AppLogicServer", "setUserInfo", "req", request, "rsp", new SetUserInfoResp(), new SetUserInfoCallback(callback));
    }

    /** Asks the id center for the account's TVS id. */
    public void tvsAuth() {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        HashMap<Integer, IDCenterTokenStruct> tokens = new HashMap<>();
        // Only the open id and platform are filled. The token map stays empty and the remaining
        // fields go as empty strings and 0.
        QBIdRequest request = new QBIdRequest(new IDCenterIdStruct(accountInfo.getOpenID(), ELoginPlatform.toInternalEnum(accountInfo.getPlatform())), tokens, "", 0, "", "");
        wupManager.sendRequest("AppLogicServer", "getQBId", "req", request, "rsp", new QBIdResponse(), new TvsAuthCallback());
    }
}
