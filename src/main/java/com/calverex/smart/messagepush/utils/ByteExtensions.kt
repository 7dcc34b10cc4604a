package com.calverex.smart.messagepush.utils

import android.os.Bundle
import java.io.Serializable
import java.security.MessageDigest

/** Four bytes, big-endian. */
fun Int.toByteArray(): ByteArray = byteArrayOf((this shr 24).toByte(), (this shr 16).toByte(), (this shr 8).toByte(), toByte())

/** The bytes as one unsigned big-endian number (up to four bytes). */
fun ByteArray.toInt(): Int = fold(0) { acc, b -> (acc shl 8) or (b.toInt() and 0xFF) }

fun ByteArray.toMD5(): ByteArray = MessageDigest.getInstance("MD5").digest(this)

fun ByteArray.toPrintStr(): String = FormatUtils.bytesToHexString(this, " ")

fun mapToBundle(map: Map<String, Any>): Bundle {
    val bundle = Bundle()
    for ((key, value) in map) {
        when (value) {
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is String -> bundle.putString(key, value)
            is ByteArray -> bundle.putByteArray(key, value)
            is Serializable -> bundle.putSerializable(key, value)
        }
    }
    return bundle
}
