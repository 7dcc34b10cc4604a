package com.calverex.smart.socialloginmanager

import com.calverex.smart.sociallogin_api.IThingFacebookLogin

/**
 * The social login plugins the app carries. Stand-in: social sign-in SDKs are not part of this
 * build, so no plugin is installed and each getter answers null.
 */
object SocialLoginPluginManager {
    @JvmStatic
    fun getFacebookLoginInstance(): IThingFacebookLogin? = null
}
