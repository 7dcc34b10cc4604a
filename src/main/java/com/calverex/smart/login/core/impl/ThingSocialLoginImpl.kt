/*
 * Lists the social sign-in options to show and runs a sign-in through the matching plugin from
 * SocialLoginPluginManager. loadSocialLogins turns each entry from SocialDataUtils into a
 * tag-and-icon item. socialLoginWithType first requires a country code. It then wraps the caller's
 * callback in a listener and picks a plugin by the request's type string. The plugin reports back
 * through that listener, and on success the user is read from UserProxy rather than passed in.
 */
package com.calverex.smart.login.core.impl

import android.app.Activity
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login.core.api.IThingSocialLogin
import com.calverex.smart.login.core.callback.ISocialLoginSdkCallback
import com.calverex.smart.login.core.entity.SocialLoginEntity
import com.calverex.smart.login.core.entity.SocialLoginItemEntity
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkException
import com.calverex.smart.login.skt.api.exception.ThingLoginSdkNotImplementException
import com.calverex.smart.social.login_base.keyutils.GoogleLoginKeyUtils
import com.calverex.smart.social.login_base.keyutils.LineLoginKeyUtils
import com.calverex.smart.social.login_base.keyutils.QQLoginKeyUtils
import com.calverex.smart.social.login_base.keyutils.WechatLoginKeyUtils
import com.calverex.smart.social.utils.SocialDataUtils
import com.calverex.smart.sociallogin_api.callback.IThingSocialLoginListener
import com.calverex.smart.socialloginmanager.SocialLoginPluginManager

class ThingSocialLoginImpl : IThingSocialLogin {
    override fun loadSocialLogins(isChina: Boolean): List<SocialLoginItemEntity> {
        val list = mutableListOf<SocialLoginItemEntity>()
        // A null result from initSocialLogin skips the loop, so the caller gets an empty list
        // rather than null.
        SocialDataUtils.initSocialLogin(isChina)?.forEach {
            list.add(SocialLoginItemEntity(it.getTag(), it.getIcon()))
        }
        return list
    }

    /**
     * Empty because this class has no fields, so there is nothing held between calls to release.
     */
    override fun onDestroy() {
    }

    override fun socialLoginWithType(activity: Activity, request: SocialLoginEntity, callback: ISocialLoginSdkCallback<User>?) {
        val countryCode = request.countryCode
        // Both null and "" fail here before any plugin is touched, since every plugin call below
        // passes this country code on.
        if (countryCode == null || countryCode.isEmpty()) {
            callback?.onFailure(ThingLoginSdkException("COUNTRY_CODE IS NULL", "COUNTRY_CODE IS NULL"))
            return
        }
        // Adapts the plugin's listener to the caller's callback: cancel passes straight through,
        // and an error's code and message become a ThingLoginSdkException.
        val listener = object : IThingSocialLoginListener{
            override fun onCancel() {
                callback?.onCancel()
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback?.onFailure(ThingLoginSdkException(errorCode, errorMessage))
            }

            override fun onSuccess() {
                // onSuccess carries no data, so the signed-in user is read from UserProxy; if none
                // is there, the login is reported as a failure instead.
                val user = UserProxy.getUserInstance()?.user
                if (user == null) {
                    callback?.onFailure(ThingLoginSdkException("USER IS NULL", "USER IS NULL"))
                } else {
                    callback?.onSuccess(user)
                }
            }

        }
        // Each known type asks the plugin manager for its plugin. A null plugin fails with
        // ThingLoginSdkNotImplementException, as an unknown type does, and the match is exact, so
        // a string such as "social_Google" lands in the else branch.
        when (request.type) {
            "social_line"-> {
                val lineLoginInstance = SocialLoginPluginManager.getLineLoginInstance()
                if (lineLoginInstance == null) {
                    callback?.onFailure(ThingLoginSdkNotImplementException())
                } else {
                    // Line and WeChat get a key from their key utility plus a literal false,
                    // Google and QQ get only a key, and Facebook and Twitter get neither.
                    lineLoginInstance.lineLogin(activity, countryCode, LineLoginKeyUtils.getLineKey(), false, listener)
                }
            }

            "social_google" -> {
                val googleLoginInstance = SocialLoginPluginManager.getGoogleLoginInstance()
                if (googleLoginInstance == null) {
                    callback?.onFailure(ThingLoginSdkNotImplementException())
                } else {
                    googleLoginInstance.googleLogin(activity, countryCode, GoogleLoginKeyUtils.getGoogleKey(), listener)
                }
            }

            "social_wechat" -> {
                val wechatLoginInstance = SocialLoginPluginManager.getWechatLoginInstance()
                if (wechatLoginInstance == null) {
                    callback?.onFailure(ThingLoginSdkNotImplementException())
                } else {
                    wechatLoginInstance.wechatLogin(activity, countryCode, WechatLoginKeyUtils.getWxKey(), false, listener)
                }
            }

            "social_qq" -> {
                val qqLoginInstance = SocialLoginPluginManager.getQQLoginInstance()
                if (qqLoginInstance == null) {
                    callback?.onFailure(ThingLoginSdkNotImplementException())
                } else {
                    qqLoginInstance.qqLogin(activity, countryCode, QQLoginKeyUtils.getQQKey(), listener)
                }
            }

            "social_facebook" -> {
                val facebookLoginInstance =    SocialLoginPluginManager.getFacebookLoginInstance()
                if (facebookLoginInstance == null) {
                    callback?.onFailure(ThingLoginSdkNotImplementException())
                } else {
                    facebookLoginInstance.facebookLogin(activity, countryCode, listener)
                }
            }

            "social_twitter" -> {
                val twitterLoginInstance = SocialLoginPluginManager.getTwitterLoginInstance()
                if (twitterLoginInstance == null) {
                    callback?.onFailure(ThingLoginSdkNotImplementException())
                } else {
                    twitterLoginInstance.twitterLogin(activity, countryCode, listener)
                }
            }

            else -> {
                callback?.onFailure(ThingLoginSdkNotImplementException())
            }
        }
    }

}
