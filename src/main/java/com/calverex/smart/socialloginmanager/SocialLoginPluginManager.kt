package com.calverex.smart.socialloginmanager

import com.calverex.smart.sociallogin_api.IThingFacebookLogin
import com.calverex.smart.sociallogin_api.IThingGoogleLogin
import com.calverex.smart.sociallogin_api.IThingLineLogin
import com.calverex.smart.sociallogin_api.IThingQQLogin
import com.calverex.smart.sociallogin_api.IThingTwitterLogin
import com.calverex.smart.sociallogin_api.IThingWechatLogin

/**
 * The social login plugins the app carries. Stand-in: social sign-in SDKs are not part of this
 * build, so no plugin is installed and each getter answers null.
 */
object SocialLoginPluginManager {
    @JvmStatic
    fun getFacebookLoginInstance(): IThingFacebookLogin? = null

    @JvmStatic
    fun getGoogleLoginInstance(): IThingGoogleLogin? = null

    @JvmStatic
    fun getLineLoginInstance(): IThingLineLogin? = null

    @JvmStatic
    fun getWechatLoginInstance(): IThingWechatLogin? = null

    @JvmStatic
    fun getQQLoginInstance(): IThingQQLogin? = null

    @JvmStatic
    fun getTwitterLoginInstance(): IThingTwitterLogin? = null
}
