package com.calverex.smart.sociallogin_api;

import android.app.Activity;

import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;

/** The Google login plug-in: signs in through Google. */
public interface IThingGoogleLogin {
    void googleLogin(Activity activity, String countryCode, String key, IThingSocialLoginListener listener);
}
