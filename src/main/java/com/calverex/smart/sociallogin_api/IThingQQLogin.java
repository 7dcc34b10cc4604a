package com.calverex.smart.sociallogin_api;

import android.app.Activity;

import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;

/** The QQ login plug-in: signs in through QQ. */
public interface IThingQQLogin {
    void qqLogin(Activity activity, String countryCode, String key, IThingSocialLoginListener listener);
}
