/*
 * Decodes binary frames from a device file-transfer protocol into model objects. parse reads a
 * 7-byte header, with the command at offset 0 and a big-endian payload length at offsets 3 to 6,
 * then slices out the payload and hands it to a record parser chosen by the command. The record
 * parsers share readString and checkLength, which throw BufferUnderflowException when a declared
 * length runs past the remaining bytes. parse catches every exception and returns a ParseData with
 * cmd -1 and a message instead, so callers check the type of the result rather than catching.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.device.filetrans.APInfo
import com.calverex.smart.sdk.device.filetrans.CmdChannel
import com.calverex.smart.sdk.device.filetrans.DeviceCapabilities
import com.calverex.smart.sdk.device.filetrans.FileChannel
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileResponse
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.charset.Charset

internal object FileTransferParser {
    @JvmField
    val UTF_8: Charset = Charset.forName("UTF-8")
    /**
     * One fileId byte, a 64-byte name and one size byte, as read by parseFileResponses.
     */
    const val RESPONSE_RECORD_SIZE = 66
    const val TAG = "FileTransferParser"

    /**
     * 解析 Tlv 数据
     */
    fun parse(data: ByteArray) : ParseData {
        // Seven bytes is the bare header, so anything shorter cannot hold a length field.
        if (data.size < 7) {
            L.e(TAG, "Invalid data length: ${data.size}")
            return ParseData(-0x1, "Invalid data length")
        }
        try {
            val buffer = data
            val cmd = buffer[0].toInt() and 0xff
            val ctrl = buffer[1]
            val seq = buffer[2]
            // ByteBuffer reads big-endian by default, so bytes 00 00 01 02 give a length of 258.
            // If 7 + length exceeds data.size, copyOfRange throws. It also throws if length is
            // negative. The catch below handles both cases.
            val length = ByteBuffer.wrap(data.copyOfRange(3, 7)).int
            val value = data.copyOfRange(7, 7 + length)
            // The result's type depends on the command, and an unknown command yields a String, so
            // callers must check the type before casting.
            val result: Any? = when (cmd) {
                0x02 -> parseFileInfoList(value)
                0x10 -> parseDeviceCapabilities(value)
                0x11 -> parseApInfo(value)
                0x12, 0x13, 0x14, 0x15 -> parseFileResponses(value)
                else -> {
                    L.w(TAG, "Unknown command: $cmd")
                    "Unknown command"
                }
            }
            return ParseData(cmd.toByte(), result)
        } catch (e: Exception) {
            L.e(TAG, "Error parsing data:${HexUtil.bytesToHexString(data)}", e)
            return ParseData(-1, "Error parsing data: ${e.message}")
        }
    }

    /**
     * Always consumes exactly length bytes, even when the text ends early in NUL padding, which
     * keeps the fixed-width fields aligned.
     */
    fun readString(buffer: ByteBuffer, length: Int): String {
        checkLength(buffer, length)
        val tmp = ByteArray(length)
        buffer.get(tmp)
        val str = String(tmp, UTF_8)
        // Strips control characters (including NUL padding) as well as spaces
        return str.trim { it <= ' ' }
    }

    private fun checkLength(buffer: ByteBuffer, length: Int) {
        if (length < 0 || length > buffer.remaining()) {
            throw BufferUnderflowException()
        }
    }

    fun parseFileInfoList(data: ByteArray): List<FileInfoModel> {
        val buffer = ByteBuffer.wrap(data)
        val list = mutableListOf<FileInfoModel>()
        // The fixed part of a record is 86 bytes. When fewer remain, the loop stops and ignores
        // the trailing bytes. The path and data lengths come from the stream, so checkLength
        // enforces them, and a throw there discards the whole list in parse.
        while (buffer.remaining() >= 64 + 1 + 4 + 4 + 4 + 1 + 2 + 2 + 4) {
            val name = readString(buffer, 64)
            val fileType = buffer.get()
            val fileSize = buffer.int.toLong()
            val fileTime = buffer.int
            val videoDuration = buffer.int
            val sdStatus = buffer.get()
            val reserved = buffer.short
            // pathLen is a signed short, so a value with its top bit set is negative, and
            // readString rejects it through checkLength.
            val pathLen = buffer.short
            val path = readString(buffer, pathLen.toInt())
            val dataStrLen = buffer.int
            checkLength(buffer, dataStrLen)
            val dataStrBytes = ByteArray(dataStrLen)
            buffer.get(dataStrBytes)
            list.add(FileInfoModel(name, fileType, fileSize, fileTime, videoDuration, sdStatus, reserved.toInt(), path, dataStrBytes))
        }
        return list
    }

    fun parseDeviceCapabilities(data: ByteArray): DeviceCapabilities? {
        // Byte 0 carries file-channel bits and byte 1 carries command-channel bits, and higher
        // bits are ignored. For example, 0x05 0x02 yields HttpsPsk and Http, with LAN.
        if (data.size != 2) {
            L.e(TAG, "Invalid data length")
            return null
        }
        L.d(TAG, "Parsing Device Capabilities:${HexUtil.bytesToHexString(data)}")
        val byte1 =  data[0]
        val fileChannels = mutableListOf<FileChannel>()
        if ((byte1.toInt() and 0x01) != 0) {
            fileChannels.add(FileChannel.HttpsPsk)
            L.d(TAG, "  -> Bit 0 is set: Supporting FileChannel.HttpsPsk")
        }
        if (((byte1.toInt() shr 1) and 0x01) != 0) {
            fileChannels.add(FileChannel.Ble)
            L.d(TAG, "  -> Bit 1 is set: Supporting FileChannel.Ble")
        }
        if (((byte1.toInt() shr 2) and 0x01) != 0) {
            fileChannels.add(FileChannel.Http)
            L.d(TAG, "  -> Bit 2 is set: Supporting FileChannel.Http")
        }
        val byte2 = data[1] // Get the second byte (index 1)
        // Parse CmdChannels from the second byte (data[1])
        val cmdChannels = mutableListOf<CmdChannel>()
        if ((byte2.toInt() and 0x01) != 0) {
            cmdChannels.add(CmdChannel.BLE)
            L.d(TAG, "  -> Bit 0 is set: Supporting CmdChannel.BLE")
        }
        if (((byte2.toInt() shr 1) and 0x01) != 0) {
            cmdChannels.add(CmdChannel.LAN)
            L.d(TAG, "  -> Bit 1 is set: Supporting CmdChannel.LAN")
        }
        if (((byte2.toInt() shr 2) and 0x01) != 0) {
            cmdChannels.add(CmdChannel.AP)
            L.d(TAG, "  -> Bit 2 is set: Supporting CmdChannel.AP")
        }
      return  DeviceCapabilities(
            cmdChannels = cmdChannels,
            fileChannels = fileChannels
        )
    }

    fun parseApInfo(data: ByteArray): APInfo {
        val buffer = ByteBuffer.wrap(data)
        // Empty data makes this get throw BufferUnderflowException, which parse turns into an
        // error result.
        val stateCode = buffer.get()
        val isClosed = stateCode == 0x00.toByte()

        if (data.size == 1) {
            L.i(TAG, "AP Close: $isClosed")
            return APInfo(result = isClosed, ssid = "", encryption = 0x01)
        }

        val ssidLength = buffer.int
        val ssid = readString(buffer, ssidLength)

        val hasKey = buffer.get()
        // A key length is present only when the flag byte is nonzero. The raw flag byte is also
        // passed on as encryption.
        val keyLength = if (hasKey != 0x00.toByte()) buffer.int else 0
        val aesKey = if (hasKey != 0x00.toByte() && keyLength > 0) {
            readString(buffer, keyLength)
        } else {
            ""
        }

        return APInfo(result = isClosed, ssid = ssid, encryption = hasKey, pwd = aesKey)
    }

    fun parseFileResponses(data: ByteArray): List<FileResponse> {
        val buffer = ByteBuffer.wrap(data)
        val list = mutableListOf<FileResponse>()
        // For example, a 140-byte payload gives two 66-byte records and leaves 8 bytes unread.
        while (buffer.remaining() >= RESPONSE_RECORD_SIZE) {
            val fileId = buffer.get()
            val name = readString(buffer, 64)
            val fileSize = buffer.get()
            list.add(FileResponse(fileId, name, fileSize))
        }
        return list
    }

    /**
     * A cmd of -1 marks a failed parse, and data then holds the error message.
     */
    data class ParseData(val cmd: Byte, val data: Any?)
}
