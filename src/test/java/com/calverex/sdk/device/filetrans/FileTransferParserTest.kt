/*
 * Feeds hand-built frames to FileTransferParser.parse and checks the decoded file list,
 * capabilities and AP info, and the cmd of -1 it returns for broken input. A frame is a command
 * byte, the bytes 0 and 1, a big-endian value length and the value. A file record is a fixed
 * 86-byte part around a variable path and extra bytes.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.smart.sdk.device.filetrans.APInfo
import com.calverex.smart.sdk.device.filetrans.CmdChannel
import com.calverex.smart.sdk.device.filetrans.DeviceCapabilities
import com.calverex.smart.sdk.device.filetrans.FileChannel
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileTransferParserTest {
  /**
   * ByteBuffer writes big-endian, so the length takes 4 bytes after the 3 leading ones: 7 header
   * bytes in all.
   */
  private fun frame(cmd: Int, value: ByteArray): ByteArray =
    ByteBuffer.allocate(7 + value.size).put(cmd.toByte()).put(0).put(1).putInt(value.size).put(value).array()

  /**
   * Fixed fields add up to 64+1+4+4+4+1+2+2+4 = 86 bytes; "/sd/a.mp4" with one extra byte gives
   * 86+9+1 = 96. The path length sits at offset 80.
   */
  private fun fileRecord(name: String, path: String, extra: ByteArray): ByteArray =
    ByteBuffer.allocate(86 + path.length + extra.size)
      .put(name.toByteArray().copyOf(64)).put(3).putInt(1_700_000_000).putInt(2048).putInt(15)
      .put(1).putShort(8).putShort(path.length.toShort()).put(path.toByteArray())
      .putInt(extra.size).put(extra).array()

  @Test
  fun parsesTheDeviceFileList() {
    val list = FileTransferParser.parse(frame(0x02, fileRecord("a.mp4", "/sd/a.mp4", byteArrayOf(9)) + fileRecord("b.jpg", "/sd/b.jpg", byteArrayOf())))
    @Suppress("UNCHECKED_CAST")
    val files = list.data as List<FileInfoModel>
    // The parsed models carry the record's name as fileId and its path as fileName.
    assertEquals(listOf("a.mp4", "b.jpg"), files.map { it.fileId })
    assertEquals("/sd/a.mp4", files[0].fileName)
    assertEquals(2048, files[0].fileSize)
  }

  @Test
  fun readsCapabilitiesAndApInfoAndRejectsBrokenFrames() {
    val caps = FileTransferParser.parse(frame(0x10, byteArrayOf(0x05, 0x03))).data as DeviceCapabilities
    // The first capability byte gives the file channels and the second the command channels.
    assertEquals(listOf(FileChannel.HttpsPsk, FileChannel.Http), caps.fileChannels)
    assertEquals(listOf(CmdChannel.BLE, CmdChannel.LAN), caps.cmdChannels)
    // 17 bytes: result byte 1, ssid length 4 with "cam1", encryption 1, password length 3 with
    // "key".
    val ap = ByteBuffer.allocate(1 + 4 + 4 + 1 + 4 + 3).put(1).putInt(4).put("cam1".toByteArray()).put(1).putInt(3).put("key".toByteArray()).array()
    assertEquals(APInfo(result = false, ssid = "cam1", encryption = 1, pwd = "key"), FileTransferParser.parse(frame(0x11, ap)).data)
    // A record whose path length runs past the end, and a frame shorter than its header.
    val badPath = fileRecord("c", "/sd/c", byteArrayOf()).also { ByteBuffer.wrap(it).putShort(80, 500) }
    // The path length at offset 80 is set to 500, past the 91-byte record, so the whole frame is
    // rejected.
    assertEquals((-1).toByte(), FileTransferParser.parse(frame(0x02, badPath)).cmd)
    // Three bytes are fewer than the 7-byte header.
    assertEquals((-1).toByte(), FileTransferParser.parse(byteArrayOf(2, 0, 1)).cmd)
  }

  @Test
  fun aOneByteApReplyGivesItsStateCode() {
    // A value of the single byte 1 yields an empty ssid with encryption 1.
    assertEquals(APInfo(result = false, ssid = "", encryption = 1), FileTransferParser.parse(frame(0x11, byteArrayOf(1))).data)
  }
}
