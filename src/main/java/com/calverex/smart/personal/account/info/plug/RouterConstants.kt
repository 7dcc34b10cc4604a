package com.calverex.smart.personal.account.info.plug

/** Route URIs of the pages that the personal info rows open. */
object RouterConstants {
    private const val SCHEME = "thingSmart://"

    @JvmStatic
    fun getUri(target: String): String = SCHEME + target
}
