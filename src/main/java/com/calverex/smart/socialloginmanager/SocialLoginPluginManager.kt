package com.calverex.smart.socialloginmanager

import com.calverex.smart.sociallogin.SocialSignInStandIn
import com.calverex.smart.sociallogin_api.IThingFacebookLogin
import com.calverex.smart.sociallogin_api.IThingGoogleLogin
import com.calverex.smart.sociallogin_api.IThingLineLogin
import com.calverex.smart.sociallogin_api.IThingQQLogin
import com.calverex.smart.sociallogin_api.IThingTwitterLogin
import com.calverex.smart.sociallogin_api.IThingWechatLogin

/**
 * The social login plugins the app carries. The sign-in SDKs are not part of this build: each
 * platform is served by the sign-in stand-in (stubs/, SocialSignInStandIn).
 */
object SocialLoginPluginManager {
    @JvmStatic
    fun getFacebookLoginInstance(): IThingFacebookLogin? = SocialSignInStandIn.INSTANCE

    @JvmStatic
    fun getGoogleLoginInstance(): IThingGoogleLogin? = SocialSignInStandIn.INSTANCE

    @JvmStatic
    fun getLineLoginInstance(): IThingLineLogin? = SocialSignInStandIn.INSTANCE

    @JvmStatic
    fun getWechatLoginInstance(): IThingWechatLogin? = SocialSignInStandIn.INSTANCE

    @JvmStatic
    fun getQQLoginInstance(): IThingQQLogin? = SocialSignInStandIn.INSTANCE

    @JvmStatic
    fun getTwitterLoginInstance(): IThingTwitterLogin? = SocialSignInStandIn.INSTANCE
}
