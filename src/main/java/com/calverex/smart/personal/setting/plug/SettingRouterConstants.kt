package com.calverex.smart.personal.setting.plug

/** Route URIs of the pages that the settings rows open. */
object SettingRouterConstants {
    private const val SCHEME = "thingSmart://"

    @JvmStatic
    fun getUri(target: String): String = SCHEME + target
}
