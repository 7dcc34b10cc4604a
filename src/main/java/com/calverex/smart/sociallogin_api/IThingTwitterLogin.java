package com.calverex.smart.sociallogin_api;

import android.app.Activity;

import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;

/** The Twitter login plug-in: signs in through Twitter. */
public interface IThingTwitterLogin {
    void twitterLogin(Activity activity, String countryCode, IThingSocialLoginListener listener);
}
