package com.calverex.smart.android.thirdparty.duck

/**
 * The app's third-party keys (WeChat, carrier sign-in, ...). They are kept encrypted in the
 * assets (thingDuckBody.txt, read by [DuckTool]); this build decodes none, so no key is known.
 */
object ThirdPartyTool {
    @JvmStatic
    fun getString(key: String): String? = null
}
