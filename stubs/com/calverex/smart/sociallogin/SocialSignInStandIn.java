package com.calverex.smart.sociallogin;

import android.app.Activity;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sociallogin_api.IThingFacebookLogin;
import com.calverex.smart.sociallogin_api.IThingGoogleLogin;
import com.calverex.smart.sociallogin_api.IThingLineLogin;
import com.calverex.smart.sociallogin_api.IThingQQLogin;
import com.calverex.smart.sociallogin_api.IThingTwitterLogin;
import com.calverex.smart.sociallogin_api.IThingWechatLogin;
import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener;

/**
 * Stand-in for the social sign-in plug-ins (Facebook, Google, Line, WeChat, QQ, Twitter SDKs and
 * their services), which are not rebuilt. A sign-in answers with the login token that was set for
 * the account (set only by a test); the app's account is then logged in with
 * it through the user SDK's token login. With no token set, the sign-in page is left: cancelled.
 */
public final class SocialSignInStandIn implements IThingFacebookLogin, IThingGoogleLogin, IThingLineLogin,
        IThingWechatLogin, IThingQQLogin, IThingTwitterLogin {
    public static final SocialSignInStandIn INSTANCE = new SocialSignInStandIn();

    /** The token the sign-in service hands back for the account signed in to it; null for none. */
    public static volatile String token;

    private SocialSignInStandIn() {
    }

    private void signIn(String countryCode, IThingSocialLoginListener listener) {
        String answer = token;
        token = null;
        if (answer == null) {
            listener.onCancel();
            return;
        }
        ThingHomeSdk.getUserInstance().loginWithToken(countryCode, answer, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                listener.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                listener.onError(code, error);
            }
        });
    }

    @Override
    public void facebookLogin(Activity activity, String countryCode, IThingSocialLoginListener listener) {
        signIn(countryCode, listener);
    }

    @Override
    public void logout() {
        token = null;
    }

    @Override
    public void googleLogin(Activity activity, String countryCode, String key, IThingSocialLoginListener listener) {
        signIn(countryCode, listener);
    }

    @Override
    public void lineLogin(Activity activity, String countryCode, String key, boolean bind, IThingSocialLoginListener listener) {
        signIn(countryCode, listener);
    }

    @Override
    public void wechatLogin(Activity activity, String countryCode, String key, boolean bind, IThingSocialLoginListener listener) {
        signIn(countryCode, listener);
    }

    @Override
    public void qqLogin(Activity activity, String countryCode, String key, IThingSocialLoginListener listener) {
        signIn(countryCode, listener);
    }

    @Override
    public void twitterLogin(Activity activity, String countryCode, IThingSocialLoginListener listener) {
        signIn(countryCode, listener);
    }
}
