package com.calverex.smart.social.login_base.keyutils

import com.calverex.smart.thingpackconfig.PackConfig

/** The app's Wechat login key from its pack config. */
object WechatLoginKeyUtils {
    @JvmStatic
    fun getWxKey(): String = PackConfig.getString("wechat_app_id", "")
}
