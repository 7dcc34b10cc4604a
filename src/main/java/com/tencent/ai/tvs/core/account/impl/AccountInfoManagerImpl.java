/*
 * Holds the signed-in account's tokens and identifiers in fields and mirrors them into a
 * SharedPreferences store. writeQQOpenInfo and writeWxInfo each switch the current platform,
 * update the fields and persist them under platform-specific keys while blanking some of the other
 * platform's keys. clear resets the fields and the stored values together. Getters and
 * getAccountInfo read only the fields. preferences must be set before any write or clear, and
 * getAppId picks between wxAppId and qqOpenAppId by platform.
 */
package com.tencent.ai.tvs.core.account.impl;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;

@SuppressLint("CommitPrefEdits")
public final class AccountInfoManagerImpl extends AccountInfoManager {

    /**
     * Assigned from outside this class; every write and clear dereferences it.
     */
    public SharedPreferences preferences;
    public String wxAppId;
    public String qqOpenAppId;

    /**
     * null means no account is signed in; clear sets it back to null.
     */
    public ELoginPlatform loginPlatform;

    public String accessToken;
    public String refreshToken;
    public String openId;
    public long expireTime;
    public String tvsId;
    public String unionId;

    @Override
    public final String getAccessToken() {
        return accessToken;
    }

    @Override
    public final String getAppId() {
        return getAppId(loginPlatform);
    }

    @Override
    public final String getAppId(ELoginPlatform platform) {
        if (platform == ELoginPlatform.WX) {
            return wxAppId;
        } else if (platform == ELoginPlatform.QQOpen) {
            return qqOpenAppId;
        }
        // Any other platform, including null when signed out, yields an empty string.
        return "";
    }

    @Override
    public final String getOpenId() {
        return openId;
    }

    @Override
    public final ELoginPlatform getLoginPlatform() {
        return loginPlatform;
    }

    @Override
    public final String getRefreshToken() {
        return refreshToken;
    }

    public final void writeQQOpenInfo(String tvsId, String openId, String accessToken, String refreshToken, long expireTime) {
        // If tvsId, openId, accessToken or refreshToken is empty, both the fields and the stored
        // data stay unchanged; expireTime is not checked.
        if (TextUtils.isEmpty(tvsId) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            DMLog.info("AccountInfoManager", "writeQQOpenInfo: invalid arguments");
            return;
        }
        this.loginPlatform = ELoginPlatform.QQOpen;
        this.tvsId = tvsId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;
        // The platform is stored by its ordinal, so reordering ELoginPlatform would change what
        // stored values mean. The WeChat token keys are blanked so that only the QQ tokens remain
        // stored.
        preferences.edit().putInt("dm_core_login_platform", loginPlatform.ordinal())
                .putString("qqopen_accesstoken", accessToken)
                .putString("qqopen_refreshtoken", refreshToken)
                .putString("qqopen_openid", openId)
                .putString("qqopen_appid", getAppId(loginPlatform))
                .putString("qqopen_qbid", tvsId)
                .putLong("qqopen_expiretime", expireTime)
                .putString("wx_accesstoken", "")
                .putString("wx_refreshtoken", "")
                .putString("wx_openid", "")
                .apply();
        DMLog.info("AccountInfoManagerImpl", "writeQQOpenInfo: login with QQ: platform=[" + loginPlatform + "], openID=[" + this.openId + "], expireTime=[" + expireTime + "]");
    }

    public final void writeWxInfo(String tvsId, String openId, String accessToken, String refreshToken, long expireTime, String unionId) {
        if (TextUtils.isEmpty(tvsId) || TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            DMLog.info("AccountInfoManager", "writeWxInfo: invalid arguments");
            return;
        }
        this.loginPlatform = ELoginPlatform.WX;
        this.tvsId = tvsId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;
        this.unionId = unionId;
        // Unlike the QQ path, expireTime and unionId are kept only in fields here, and of the QQ
        // keys only the access token and openid are blanked.
        preferences.edit().putInt("dm_core_login_platform", loginPlatform.ordinal())
                .putString("wx_appid", getAppId(loginPlatform))
                .putString("wx_qbid", tvsId)
                .putString("wx_openid", openId)
                .putString("wx_accesstoken", this.accessToken)
                .putString("wx_refreshtoken", this.refreshToken)
                .putString("qqopen_accesstoken", "")
                .putString("qqopen_openid", "")
                .apply();
        DMLog.info("AccountInfoManagerImpl", "writeWxInfo: login with WeChat: platform=[" + loginPlatform + "], openID=[" + this.openId + "], expireTime=[" + expireTime + "], unionID=[" + this.unionId+"]");
    }

    public final void clear() {
        loginPlatform = null;
        // Fields become empty strings rather than null, so the string getters return "" after
        // logout while getLoginPlatform returns null.
        accessToken = refreshToken = openId = tvsId = unionId = "";
        expireTime = 0L;
        // -1 is stored in place of a platform ordinal to mark that no one is signed in.
        preferences.edit().putInt("dm_core_login_platform", -1)
                .putString("wx_accesstoken", accessToken)
                .putString("wx_refreshtoken", refreshToken)
                .putString("wx_openid", openId)
                .putString("wx_qbid", tvsId)
                .putString("qqopen_accesstoken", accessToken)
                .putString("qqopen_refreshtoken", refreshToken)
                .putString("qqopen_openid", openId)
                .putString("qqopen_qbid", tvsId)
                .putLong("qqopen_expiretime", expireTime)
                .apply();
        // Logs the values after they have been cleared, so it shows null, empty and 0.
        DMLog.info("AccountInfoManagerImpl", "clear: logout: platform=[" + loginPlatform + "], openID=[" + openId + "], expireTime=[" + expireTime + "]");
    }

    /**
     * Builds a new snapshot from the fields on each call; the app ID follows the current platform,
     * so it is empty when signed out.
     */
    public final TVSAccountInfo getAccountInfo() {
        TVSAccountInfo accountInfo = new TVSAccountInfo();
        accountInfo.setPlatform(loginPlatform);
        accountInfo.setAccessToken(accessToken);
        accountInfo.setRefreshToken(refreshToken);
        accountInfo.setOpenID(openId);
        accountInfo.setExpireTime(expireTime);
        accountInfo.setTvsID(tvsId);
        accountInfo.setAppId(getAppId(loginPlatform));
        accountInfo.setQbGuid(null);
        accountInfo.setUnionID(unionId);
        accountInfo.setScope("");
        return accountInfo;
    }
}
