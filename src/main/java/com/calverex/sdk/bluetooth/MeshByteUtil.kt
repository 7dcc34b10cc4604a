package com.calverex.sdk.bluetooth

import java.util.Locale

/** Byte helpers of the BLE protocols: hex text, big-endian numbers, joining arrays. */
object MeshByteUtil {
    @JvmStatic
    fun bytesToHex(bytes: ByteArray?): String =
        bytes?.joinToString("") { String.format(Locale.ROOT, "%02x", it.toInt() and 0xFF) } ?: ""

    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String = bytesToHex(bytes)

    /** "a1b2" gives {0xa1, 0xb2}; an odd last digit is dropped. */
    @JvmStatic
    fun hexToBytes(hex: String?): ByteArray {
        val text = hex.orEmpty()
        return ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    @JvmStatic
    fun hexStringToBytes(hex: String?): ByteArray = hexToBytes(hex)

    /** The low 16 bits, high byte first. */
    @JvmStatic
    fun shortToBytes(value: Int): ByteArray = byteArrayOf((value shr 8).toByte(), value.toByte())

    /** A mesh address or code field: the low 16 bits, high byte first. */
    @JvmStatic
    fun intToBytes(value: Int): ByteArray = shortToBytes(value)

    /** A mesh sequence number (or MIC): 32 bits, high byte first. */
    @JvmStatic
    fun seqToBytes(value: Int): ByteArray =
        byteArrayOf((value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

    /** Text as UTF-8 bytes (the JSON that the BLE channel carries). */
    @JvmStatic
    fun stringToBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)

    @JvmStatic
    fun concat(first: ByteArray, second: ByteArray): ByteArray = first + second
}
