package com.calverex.smart.messagepush.utils

import java.math.BigInteger
import java.security.MessageDigest

object Constant {
    /** The MD5 digest as lower-case hex without leading zeros (the form the package lists hold). */
    @JvmStatic
    fun md5(text: String): String = BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())).toString(16)
}

fun String.md5(): String = Constant.md5(this)
