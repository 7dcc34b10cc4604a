package com.calverex.smart.sociallogin_api;

import android.app.Activity;

import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;

/** The Line login plug-in: signs in (or binds the account, when bind is set) through Line. */
public interface IThingLineLogin {
    void lineLogin(Activity activity, String countryCode, String key, boolean bind, IThingSocialLoginListener listener);
}
