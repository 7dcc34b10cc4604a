/*
 * Builds the byte packet that BWAdvTransmitter advertises. The payload is laid into a generated
 * 11-byte array, and that array, a random sequence number and the command are encrypted with
 * EncryptUtil. The plain device ID, sequence number and command are then put in front of the
 * ciphertext, and a one-byte sum is put after it. Any exception on the way yields null instead of
 * a packet.
 */
package com.calverex.sdk.ble.core.bw

import com.calverex.sdk.bluetooth.ByteArrayGenerator
import com.calverex.sdk.bluetooth.ByteAssembler
import com.calverex.sdk.bluetooth.EncryptUtil
import com.calverex.sdk.bluetooth.MeshByteUtil
import com.calverex.smart.android.common.utils.L
import java.util.Locale
import java.security.SecureRandom

/**
 * <pre>
 * Desc: 微蓝数据工厂
 * </pre>
 */
class BWDataFactory {
    private val tag = "BWDataFactory"

    private val key = "YOUR_AES_KEY_16B"

    private val iv = ByteArray(16)

    private val sn by lazy { SecureRandom() }

    private val byteAssembler by lazy { ByteAssembler() }

    private val byteArrayGenerator by lazy { ByteArrayGenerator() }

    /**
     * Holds the previous value from nextSn and starts at 0, so the first number drawn is never 0.
     */
    private var lastSn = 0

    /**
     * For example "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff" before hex decoding.
     */
    private fun String.formatMac() = this.replace(":", "").lowercase(Locale.getDefault())

    /**
     * 组装广播的数据
     *
     * @param macAddress 设备的mac地址
     * @param cmd        命令
     * @param data       数据
     *
     * @return 数据包，失败时返回 null
     */
    fun assemblePacket(macAddress: String, cmd: Int, data: ByteArray?): ByteArray? {
        return try {
            val deviceId = MeshByteUtil.hexToBytes(
                macAddress.formatMac()
            )
            val sn = MeshByteUtil.shortToBytes(nextSn())
            val cmdByte: Byte = cmd.toByte()

            // 生成11字节的参数数组，并写入data
            val leftParamsBytes = byteArrayGenerator.generate(11)

            // Payload byte i overwrites position i, and positions past the payload keep the
            // generated bytes. A payload longer than 11 bytes throws here, so the method returns
            // null.
            data?.takeIf { it.isNotEmpty() }?.forEachIndexed { i, byte ->
                leftParamsBytes[i] = byte
            }

            // leftParamsBytes[10] 的高4位与 deviceId[4] 的低4位拼接成新的字节
            leftParamsBytes[10] = (leftParamsBytes[10].toInt().and(0xF0) + deviceId[4].toInt()
                .and(0x0F)).toByte()

            // With a generated byte of 0xAB and a deviceId[4] of 0x3C, index 10 is now 0xAC. A
            // deviceId shorter than five bytes has already thrown and led to null.
            L.d(tag, "leftParamsBytes : " + MeshByteUtil.bytesToHexString(leftParamsBytes))

            val paramsBytes = byteAssembler
                .append(leftParamsBytes)
                .append(sn)
                .append(cmdByte)
                .build()

            L.d(
                tag,
                "paramsBytes : " + MeshByteUtil.bytesToHexString(
                    paramsBytes
                )
            )

            // 进行加密
            val encryptData = EncryptUtil.encrypt(
                paramsBytes,
                key.toByteArray(),
                iv
            )
            L.i(
                tag,
                "macBytes:" + MeshByteUtil.bytesToHexString(deviceId) + ", encryptData:" + MeshByteUtil.bytesToHexString(
                    encryptData
                ) + ", cmd:" + cmd + ", snBytes:" + MeshByteUtil.bytesToHexString(sn)
            )

            /*
             * 设备ID+sn+cmd+加密的数据+sumByte=数据包
             * mac是6字节+数据（加密之后长度不定）+1字节SumByte(包含byte溢出校准处理)
             */
            var sumByte = cmdByte.toInt().and(0xFF)

            // The sum covers every byte of the final packet except the sum itself. It adds them in
            // a different order from the packet layout, which does not change the total.
            deviceId.forEach {
                sumByte += it.toInt().and(0xFF)
            }

            encryptData.forEach {
                sumByte += it.toInt().and(0xFF)
            }

            sn.forEach {
                sumByte += it.toInt().and(0xFF)
            }

            // Keeps the low eight bits, so a total of 499 becomes 243 (0xF3).
            sumByte %= 256

            L.d(tag, "sumByte : $sumByte")

            byteAssembler
                .append(deviceId)
                .append(sn)
                .append(cmdByte)
                .append(encryptData)
                .append(sumByte.toByte())
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Draws a value from 0 to 32766 and draws again whenever it equals the previous one, so two
     * consecutive packets never share a number.
     */
    private fun nextSn(): Int {
        val nextSn = sn.nextInt(Short.MAX_VALUE.toInt())
        if (nextSn == lastSn) {
            return nextSn()
        }
        lastSn = nextSn
        return nextSn
    }

}
