package com.calverex.smart.messagepush.scene.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

object BleActionUtil {
    fun bytes2short(bytes: ByteArray, order: ByteOrder): Short = ByteBuffer.wrap(bytes).order(order).short

    fun bytes2int(bytes: ByteArray, order: ByteOrder): Int = ByteBuffer.wrap(bytes).order(order).int

    fun int2bytes(value: Int, order: ByteOrder): ByteArray = ByteBuffer.allocate(4).order(order).putInt(value).array()

    /** The scene id the bracelet sends, as text. */
    fun getSceneId(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)

    fun crc32Encode(bytes: ByteArray): Int = CRC32().apply { update(bytes) }.value.toInt()
}
