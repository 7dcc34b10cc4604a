package com.calverex.smart.social.login_base.keyutils

import com.calverex.smart.thingpackconfig.PackConfig

/** The app's QQ login key from its pack config. */
object QQLoginKeyUtils {
    @JvmStatic
    fun getQQKey(): String = PackConfig.getString("qq_app_id", "")
}
