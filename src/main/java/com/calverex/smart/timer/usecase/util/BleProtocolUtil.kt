package com.calverex.smart.timer.usecase.util

import com.alibaba.fastjson.JSON
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.sdk.bean.DeviceBean
import java.nio.ByteBuffer
import java.util.zip.CRC32

/**
 * The BLE timer commands over the transparent channel. A command is one byte (1 sync, 2 add,
 * 3 delete) and its data; an answer starts with its error code (0 success). The device keeps each
 * timer as its id (4 bytes) and a fingerprint (4 bytes); the sync answer is
 * [code, count, byte length, (id, fingerprint)...].
 */
object BleProtocolUtil {
    private const val CMD_SYNC: Byte = 1
    private const val CMD_ADD: Byte = 2
    private const val CMD_DELETE: Byte = 3

    fun buildSyncCommand(): ByteArray = byteArrayOf(CMD_SYNC)

    /** [2, id, fingerprint, hour, minute, days, dps JSON]; null for no timer. */
    fun buildAddCommand(timer: BleTimerUTCBean.TimersUTCBean?, device: DeviceBean?): ByteArray? {
        timer ?: return null
        val id = timerIdToBytes(timer.id)
        val time = timeToBytes(timer.time)
        val loops = loopsToBytes(timer.loops)
        val dps = dpsToBytes(timer.dps, device)
        return byteArrayOf(CMD_ADD) + id + combineTimerBytes(time, loops, id, dps) + time + loops + dps
    }

    fun encodeTimer(timer: BleTimerUTCBean.TimersUTCBean?, device: DeviceBean?): ByteArray? = buildAddCommand(timer, device)

    fun buildDeleteCommand(timerId: String): ByteArray = buildDeleteCommandByBytes(timerIdToBytes(timerId))

    fun buildDeleteCommandByBytes(id: ByteArray): ByteArray = byteArrayOf(CMD_DELETE) + id

    /** The answer as the device sent it; its first byte is the error code. */
    fun parseResponse(data: ByteArray?): ByteArray = if (data == null || data.isEmpty()) byteArrayOf(-1) else data

    fun decodeResponse(data: ByteArray?): ByteArray? = parseResponse(data)

    /** "HH:mm" as [hour, minute]. */
    fun timeToBytes(time: String?): ByteArray {
        val parts = (time ?: "00:00").split(":")
        return byteArrayOf(parts[0].toInt().toByte(), parts.getOrElse(1) { "0" }.toInt().toByte())
    }

    /** Seven day flags, Sunday first, as bits 0-6 of one byte. */
    fun loopsToBytes(loops: String?): ByteArray {
        var days = 0
        loops?.forEachIndexed { i, c -> if (c == '1' && i < 7) days = days or (1 shl i) }
        return byteArrayOf(days.toByte())
    }

    fun timerIdToBytes(id: String?): ByteArray = ByteBuffer.allocate(4).putInt(id?.toLongOrNull()?.toInt() ?: 0).array()

    fun dpsToBytes(dps: Map<String, Any>?, device: DeviceBean?): ByteArray = JSON.toJSONString(dps ?: emptyMap<String, Any>()).toByteArray()

    /** The timer's fingerprint: CRC-32 of its parts, 4 bytes. */
    fun combineTimerBytes(time: ByteArray, loops: ByteArray, id: ByteArray, dps: ByteArray): ByteArray {
        val crc = CRC32()
        crc.update(time + loops + id + dps)
        return ByteBuffer.allocate(4).putInt(crc.value.toInt()).array()
    }
}
