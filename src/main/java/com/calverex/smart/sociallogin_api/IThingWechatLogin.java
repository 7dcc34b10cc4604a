package com.calverex.smart.sociallogin_api;

import android.app.Activity;

import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;

/** The Wechat login plug-in: signs in (or binds the account, when bind is set) through Wechat. */
public interface IThingWechatLogin {
    void wechatLogin(Activity activity, String countryCode, String key, boolean bind, IThingSocialLoginListener listener);
}
