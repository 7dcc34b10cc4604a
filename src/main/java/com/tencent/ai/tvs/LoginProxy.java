/*
 * Holds one login state for the process. registerApp reads the stored account from
 * SharedPreferences into accountInfoManager, builds the profile manager and auth API, and
 * subscribes to login environment changes. refreshLoginState asks the auth API again and writes
 * the answer back; logout clears both stores. registerApp has to run before refreshLoginState or
 * logout, since authApi and userInfoManager are only set there.
 */
package com.tencent.ai.tvs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.api.WupAuthApi;
import com.tencent.ai.tvs.core.account.impl.AccountInfoManagerImpl;
import com.tencent.ai.tvs.core.account.impl.UserInfoManagerImpl;
import com.tencent.ai.tvs.core.common.ManageAcctResult;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;

/**
 * The TVS SDK's entry: registerApp loads the stored login, and the hub keeps it current. context
 * is what the request senders read the logged-in account from.
 */
public final class LoginProxy {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LoginProxy INSTANCE = new LoginProxy();

    public final AccountInfoManagerImpl accountInfoManager = new AccountInfoManagerImpl();
    /**
     * A method reference, so each use calls getAccountInfo at that moment.
     */
    public final AuthDelegate context = accountInfoManager::getAccountInfo;
    public UserInfoManagerImpl userInfoManager;
    private WupAuthApi authApi;
    private LoginEnvListener envListener;

    public static LoginProxy getInstance() {
        return INSTANCE;
    }

    /** Loads the stored login and profile and starts following the login environment. */
    public void registerApp(Context appContext, String wxAppId, String qqOpenAppId) {
        DMLog.info("LoginProxy", "registerApp: wxAppId = [" + wxAppId + "], qqOpenAppId = [" + qqOpenAppId + "]");
        AccountInfoManagerImpl account = accountInfoManager;
        SharedPreferences preferences = appContext.getApplicationContext().getSharedPreferences("dm_core_account", Context.MODE_PRIVATE);
        account.preferences = preferences;
        account.wxAppId = wxAppId;
        account.qqOpenAppId = qqOpenAppId;
        int platform = preferences.getInt("dm_core_login_platform", -1);
        // Only a stored index inside the enum's range maps to a platform; the default -1 or an
        // out-of-range index leaves it null.
        account.loginPlatform = platform >= 0 && platform < ELoginPlatform.values().length ? ELoginPlatform.values()[platform] : null;
        // Any platform other than WX, null included, reads the qqopen_ keys.
        String prefix = account.loginPlatform == ELoginPlatform.WX ? "wx_" : "qqopen_";
        account.accessToken = preferences.getString(prefix + "accesstoken", "");
        account.refreshToken = preferences.getString(prefix + "refreshtoken", "");
        account.openId = preferences.getString(prefix + "openid", "");
        account.tvsId = preferences.getString(prefix + "qbid", "");
        // Missing string keys read as empty and a missing expiry as 0.
        account.expireTime = preferences.getLong(prefix + "expiretime", 0L);
        userInfoManager = new UserInfoManagerImpl(appContext, account);
        authApi = new WupAuthApi(context);
        // Repeated registerApp calls rebuild the managers but add the environment listener only
        // once.
        if (envListener == null) {
            envListener = new LoginEnvListener(this);
            EnvManager.getInstance().addEnvChangedListener(envListener);
        }
    }

    public void setLoginEnv(ELoginEnv env) {
        EnvManager.getInstance().setEnv(env);
    }

    /** A token is stored when the platform is the logged-in one and its access token is set. */
    public boolean isTokenExist(ELoginPlatform platform) {
        // A null platform, a platform other than the stored one or an empty access token gives
        // false.
        return platform != null && platform == accountInfoManager.getLoginPlatform() && !TextUtils.isEmpty(accountInfoManager.getAccessToken());
    }

    /** Logs in again with the stored token; the cloud's answer replaces the stored login and profile. */
    public void refreshLoginState() {
        final ELoginPlatform platform = accountInfoManager.getLoginPlatform();
        authApi.manageAccount(platform, false, new TVSCallback1<ManageAcctResult>() {
            @Override
            public void onSuccess(ManageAcctResult result) {
                DMLog.info("LoginProxy", "refreshLoginState: " + result);
                // For WX the whole answer, profile included, replaces the stored login; for other
                // platforms only tvsID comes from the answer, and the stored openId, tokens and
                // expiry are written back unchanged.
                if (platform == ELoginPlatform.WX) {
                    accountInfoManager.writeWxInfo(result.tvsID, result.openID, result.accessToken, result.refreshToken, result.expireTime, result.unionID);
                    userInfoManager.writeInfo(result.sex, result.headImgUrl, result.nickname, result.phoneNumber);
                } else {
                    accountInfoManager.writeQQOpenInfo(result.tvsID, accountInfoManager.getOpenId(), accountInfoManager.getAccessToken(), accountInfoManager.getRefreshToken(), accountInfoManager.expireTime);
                }
            }

            @Override
            public void onError(int code) {
                // Errors are only logged; the stored login is left as it was.
                DMLog.error("LoginProxy", "refreshLoginState: code = [" + code + "]");
            }
        });
    }

    /** Logs out: the stored login and profile are cleared. */
    public void logout() {
        // The account is cleared before the profile.
        accountInfoManager.clear();
        userInfoManager.clearInfo();
    }
}
