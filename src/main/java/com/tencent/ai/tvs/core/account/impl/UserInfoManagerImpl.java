/*
 * Keeps the user's profile (nickname, avatar URL, sex, phone number) in fields and persists
 * nickname and avatar in one of two SharedPreferences files, chosen by the login platform of the
 * shared AccountInfoManagerImpl. The constructor reloads the stored pair for that platform, so a
 * platform not yet set at construction leaves the empty defaults. writeInfo saves to the file for
 * the platform current at call time, and clearInfo blanks both files.
 */
package com.tencent.ai.tvs.core.account.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.env.ELoginPlatform;

@SuppressLint("CommitPrefEdits")
public final class UserInfoManagerImpl extends UserInfoManager {

    public final SharedPreferences wxPreferences;
    public final SharedPreferences qqOpenPreferences;

    public final AccountInfoManagerImpl accountInfo;

    public String nickName = "";
    public String headImgUrl = "";
    /**
     * -1 stays until writeInfo supplies a value; sex and phoneNumber are never persisted, so they
     * start over with each new instance.
     */
    public int sex = -1;
    public String phoneNumber = "";

    public UserInfoManagerImpl(Context context, AccountInfoManagerImpl accountInfo) {
        super();
        DMLog.info("UserInfoManagerImpl","UserInfoManagerImpl: context = [" + context + "]");
        this.accountInfo = accountInfo;

        // Both files are opened whatever the platform, since clearInfo touches both and writeInfo
        // may need either.
        wxPreferences = context.getApplicationContext().getSharedPreferences("wxuserdata", Context.MODE_PRIVATE);
        qqOpenPreferences = context.getApplicationContext().getSharedPreferences("qqopenuserdata", Context.MODE_PRIVATE);
        if (accountInfo.getLoginPlatform() == ELoginPlatform.WX) {
            nickName = wxPreferences.getString("wx_nickname", "");
            headImgUrl = wxPreferences.getString("wx_headimgurl", "");
            DMLog.info("UserInfoManagerImpl","init: Load from SP: nickname = [" + nickName + "], headImgUrl = [" + headImgUrl + "]");
        }
        if (accountInfo.getLoginPlatform() == ELoginPlatform.QQOpen) {
            nickName = qqOpenPreferences.getString("qqopen_nickname", "");
            headImgUrl = qqOpenPreferences.getString("qqopen_headimgurl", "");
            DMLog.info("UserInfoManagerImpl","init: Load from SP: nickname = [" + nickName + "], headImgUrl = [" + headImgUrl + "]");
        }
    }

    public final void clearInfo() {
        DMLog.info("UserInfoManagerImpl","clear");
        // Only nickname and avatar are reset; sex and phoneNumber keep their values.
        nickName = headImgUrl = "";
        wxPreferences.edit()
                .putString("wx_nickname", nickName)
                .putString("wx_headimgurl", headImgUrl)
                .apply();
        qqOpenPreferences.edit()
                .putString("qqopen_nickname", nickName)
                .putString("qqopen_headimgurl", headImgUrl)
                .apply();
    }

    public final void writeInfo(int gender, String headImgUrl, String nickName, String phoneNumber) {
        DMLog.info("UserInfoManagerImpl","writeInfo: headImgUrl = [" + headImgUrl + "], nickname = [" + nickName + "], sex = [" + gender + "], phoneNumber = [" + phoneNumber + "]");
        final ELoginPlatform platform = accountInfo.getLoginPlatform();
        DMLog.info("UserInfoManagerImpl","writeInfo: platform = [" + platform + "]");
        // With no signed-in platform nothing changes, not even the fields.
        if (platform == null) return;
        this.headImgUrl = headImgUrl;
        this.nickName = nickName;
        this.sex = gender;
        this.phoneNumber = phoneNumber;
        // Any platform other than WX, not only QQOpen, writes to the QQ file.
        if (platform == ELoginPlatform.WX) {
            wxPreferences.edit()
                    .putString("wx_headimgurl", this.headImgUrl)
                    .putString("wx_nickname", this.nickName)
                    .apply();
        } else {
            qqOpenPreferences.edit()
                    .putString("qqopen_headimgurl", this.headImgUrl)
                    .putString("qqopen_nickname", this.nickName)
                    .apply();
        }
    }
}
