package com.calverex.smart.social.login_base.keyutils

import com.calverex.smart.thingpackconfig.PackConfig

/** The app's Line login key from its pack config. */
object LineLoginKeyUtils {
    @JvmStatic
    fun getLineKey(): String = PackConfig.getString("line_app_id", "")

    @JvmStatic
    fun lineKeyIsEmpty(): Boolean = getLineKey().isEmpty()
}
