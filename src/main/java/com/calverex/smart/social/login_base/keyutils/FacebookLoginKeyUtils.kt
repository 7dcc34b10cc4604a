package com.calverex.smart.social.login_base.keyutils

import com.calverex.smart.thingpackconfig.PackConfig

/** The app's Facebook login key from its pack config. */
object FacebookLoginKeyUtils {
    @JvmStatic
    fun fbKeyIsEmpty(): Boolean = PackConfig.getString("facebook_app_id", "").isEmpty()
}
