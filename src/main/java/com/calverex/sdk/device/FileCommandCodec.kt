package com.calverex.sdk.device

import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileRequest
import com.calverex.smart.sdk.device.filetrans.ReqType
import java.nio.ByteBuffer

/**
 * The file-transfer commands in the frame that FileTransferParser reads: command, control byte,
 * sequence byte, a 4-byte big-endian length, then the value. Over BLE the frame follows the
 * transparent channel's 2-byte command 0x8003.
 */
object FileCommandCodec {
    const val BLE_COMMAND = 0x8003
    const val NAME_SIZE = 64
    private var seq = 0

    fun encodeFileRequest(req: FileRequest): ByteArray =
        frame(0x02, true, ByteBuffer.allocate(9).put(req.type.value).putInt(req.offset).putInt(req.count).array())

    fun encodeQueryAbilities(): ByteArray = frame(0x10, true, ByteArray(0))

    fun encodeOpenAp(): ByteArray = frame(0x11, true, byteArrayOf(1))

    fun encodeCloseAp(isBle: Boolean): ByteArray = frame(0x11, isBle, byteArrayOf(0))

    /** GET asks the device for the files (0x12), PUT offers them to it (0x13): type, id and size of each. */
    fun encodeFileList(reqType: ReqType, isBle: Boolean, files: List<FileInfoModel>): ByteArray =
        frame(if (reqType == ReqType.GET) 0x12 else 0x13, isBle, records(files, true))

    fun encodeDeleteFiles(isBle: Boolean, files: List<FileInfoModel>): ByteArray = frame(0x14, isBle, records(files, false))

    fun encodeStopFiles(isBle: Boolean, files: List<FileInfoModel>): ByteArray = frame(0x15, isBle, records(files, false))

    private fun records(files: List<FileInfoModel>, withSize: Boolean): ByteArray {
        val buffer = ByteBuffer.allocate(files.size * (1 + NAME_SIZE + if (withSize) 4 else 0))
        for (file in files) {
            buffer.put(file.fileType).put(file.fileId.toByteArray().copyOf(NAME_SIZE))
            if (withSize) buffer.putInt(file.fileSize)
        }
        return buffer.array()
    }

    @Synchronized
    private fun frame(cmd: Int, isBle: Boolean, value: ByteArray): ByteArray {
        val buffer = ByteBuffer.allocate((if (isBle) 2 else 0) + 7 + value.size)
        if (isBle) buffer.putShort(BLE_COMMAND.toShort())
        seq = (seq + 1) and 0xff
        return buffer.put(cmd.toByte()).put(0).put(seq.toByte()).putInt(value.size).put(value).array()
    }
}
