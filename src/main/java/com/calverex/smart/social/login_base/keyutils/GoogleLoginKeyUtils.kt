package com.calverex.smart.social.login_base.keyutils

import com.calverex.smart.thingpackconfig.PackConfig

/** The app's Google login key from its pack config. */
object GoogleLoginKeyUtils {
    @JvmStatic
    fun getGoogleKey(): String = PackConfig.getString("google_app_id", "")
}
