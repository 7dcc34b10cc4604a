package com.calverex.sdk.device.filetrans

import android.os.Looper
import com.calverex.sdk.ble.ThingBlePlugin
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.sdk.device.filetrans.APInfo
import com.calverex.smart.sdk.device.filetrans.ApModeConfig
import com.calverex.smart.sdk.device.filetrans.CmdChannel
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileRequest
import com.calverex.smart.sdk.device.filetrans.FileResponse
import com.calverex.smart.sdk.device.filetrans.FileServerListener
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.FileTransferListener
import com.calverex.smart.sdk.device.filetrans.FileType
import com.calverex.smart.sdk.device.filetrans.ReqType
import com.calverex.smart.sdk.device.filetrans.Status
import java.io.File
import java.net.ServerSocket
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.LockSupport
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import virtualdevices.FileDevice

/** Device file transfer against a file-keeping device stand-in: each case has a device of its own. */
@RunWith(RobolectricTestRunner::class)
class FileTransferTest {
  /**
   * Binding port 0 lets the system pick a free port; the socket is closed so the number can serve
   * as the HTTP port of both the device and the file server.
   */
  private val httpPort = ServerSocket(0).use { it.localPort }
  /**
   * JUnit builds a new instance per case, so each case gets its own folder, deleted in tearDown.
   */
  private val dir = Files.createTempDirectory("filetrans").toFile()
  private lateinit var device: FileDevice
  private val uuid get() = device.device.uuid
  /**
   * The listener may be called off the test thread while waitUntil reads the list, hence a
   * copy-on-write list.
   */
  private val events = CopyOnWriteArrayList<FileStatusInfo>()
  /**
   * Volatile so the polling test thread sees onFinish's write.
   */
  @Volatile private var finished = false
  private val listener = object : FileTransferListener {
    override fun onFileTransfer(devId: String, fileStatusInfo: FileStatusInfo) { events.add(fileStatusInfo) }
    override fun onFinish(devId: String) { finished = true }
  }

  @Before
  fun setUp() {
    ThingSmartSdk.setApplication(RuntimeEnvironment.getApplication())
    PluginManager.registerComponent(ThingBlePlugin::class.java)
    // The shared counter gives ids such as "vdfile0001", then "vdfile0002", so no two cases share
    // a device.
    device = FileDevice("vdfile%04d".format(devices.incrementAndGet()), "udp-secret", httpPort, "")
    PluginManager.service(IThingBlePlugin::class.java)!!.thingBleManager.connectBleDevice(listOf(BleConnectBuilder().setDevId(uuid)))
    // The BLE channel is opened only after the connect request for this device.
    FileTransfer.initBLEChannel()
  }

  @After
  fun tearDown() {
    // Tasks posted during the case run before the server and channel are torn down.
    shadowOf(Looper.getMainLooper()).idle()
    FileTransfer.stopFileServer()
    FileTransfer.destroyBLEChannel()
    device.close()
    dir.deleteRecursively()
  }

  /** Runs the main thread's tasks until done holds; generous, as a loaded machine is slow. */
  private fun waitUntil(what: String, done: () -> Boolean) {
    // A 30 s deadline on nanoTime, which wall-clock changes do not move.
    val end = System.nanoTime() + 30_000_000_000L
    while (!done()) {
      // check throws IllegalStateException naming what was awaited.
      check(System.nanoTime() < end) { "timed out waiting for $what" }
      shadowOf(Looper.getMainLooper()).idle()
      // Parks 1 ms per round so other threads can advance.
      LockSupport.parkNanos(1_000_000L)
    }
  }

  /** The call's result, or the error code as "error <code>". */
  private fun <T> call(start: (IThingResultCallback<T>) -> Unit): Any {
    var result: Any? = null
    start(object : IThingResultCallback<T> {
      // A null success is stored as "null" so waitUntil still ends.
      override fun onSuccess(r: T) { result = r ?: "null" }
      // For example, code 16002 is returned as "error 16002", the form compared at the end of the
      // BLE case.
      override fun onError(code: String, msg: String) { result = "error $code" }
    })
    waitUntil("a result") { result != null }
    return result!!
  }

  private fun openApAndServer() {
    assertEquals(device.ssid, (call<APInfo> { FileTransfer.openDeviceAP(uuid, it) } as APInfo).ssid)
    val started = mutableListOf<Boolean>()
    FileTransfer.startFileServer(
      ApModeConfig(udpSecureKey = "udp-secret", localUdpPort = 0, httpPort = httpPort, remoteUdpPort = device.apPort,
        remoteIpAddress = "127.0.0.1", fileRemotePort = device.filePort, fileLocalPort = 0),
      object : FileServerListener {
        override fun onStart(success: Boolean, msg: String?) { started.add(success) }
        override fun onStopped() {}
      })
    // onStart must already have fired once with true by the time startFileServer returns.
    assertEquals(listOf(true), started)
  }

  @Suppress("UNCHECKED_CAST")
  private fun list(): List<FileInfoModel> =
    call<List<FileInfoModel>> { FileTransfer.getDeviceFilesList(uuid, FileRequest(FileType(1), 0, 10), it) } as List<FileInfoModel>

  @Test
  fun listsFetchesDeletesFilesThroughTheDeviceAp() {
    val clip = ByteArray(10_000) { it.toByte() }
    device.put("clip1.mp4", 1, clip)
    device.put("photo.jpg", 2, byteArrayOf(1))
    openApAndServer()
    val files = list()
    // Only the type-1 clip is listed, not the type-2 photo.
    assertEquals(listOf("clip1.mp4"), files.map { it.fileId })

    FileTransfer.sendDeviceFiles(uuid, ReqType.GET, dir, files, CmdChannel.AP, listener)
    waitUntil("the file") { events.any { it.status == Status.Success } }
    assertArrayEquals(clip, File(dir, "clip1.mp4").readBytes())
    // The first event for the transfer is Begin.
    assertEquals(Status.Begin, events.first().status)

    val deleted = call<List<FileResponse>> { FileTransfer.deleteDeviceFile(uuid, CmdChannel.AP, files, it) }
    // One response with code 0 for the single deleted file.
    assertEquals(listOf(0.toByte()), (deleted as List<*>).map { (it as FileResponse).code })
    // The deletion removed only the listed file.
    assertEquals(setOf("photo.jpg"), device.device.files.keys)

    assertTrue((call<APInfo> { FileTransfer.closeDeviceAp(uuid, CmdChannel.AP, it) } as APInfo).result)
    // The device closes its AP after answering, so the case waits for it.
    waitUntil("the AP to close") { !device.apOpen() }
  }

  @Test
  fun theFileServerStartsBeforeAnyTransferSetItsFolder() {
    // As at the app's start: no transfer has named the folder yet (an earlier case here may have).
    FileTransfer::class.java.getDeclaredField("baseDir").apply { isAccessible = true }.set(null, null)
    // With baseDir cleared, listing still works once the server starts.
    device.put("clip1.mp4", 1, byteArrayOf(1))
    openApAndServer()
    assertEquals(listOf("clip1.mp4"), list().map { it.fileId })
  }

  @Test
  fun stopMidTransferEndsTheFileAsFailed() {
    device.put("long.mp4", 1, ByteArray(64 * 1024))
    // holding is set before the file list is fetched; the case needs the transfer still running
    // when the stop is sent.
    device.holding = true
    openApAndServer()
    val files = list()
    FileTransfer.sendDeviceFiles(uuid, ReqType.GET, dir, files, CmdChannel.AP, listener)
    waitUntil("progress") { events.any { it.status == Status.Working } }

    val acks = call<List<FileResponse>> { FileTransfer.stopTransportFiles(uuid, CmdChannel.AP, files, it) }
    // One acknowledgement for the one listed file.
    assertEquals(1, (acks as List<*>).size)
    waitUntil("the end of the file") { events.any { it.status == Status.Failure } }
    val end = events.last()
    // The last event stopped short of the file's size, so the stop cut the transfer.
    assertTrue(end.currentSize < end.fileSize)
  }

  @Test
  fun udpModeFetchesTheFilesOneByOne() {
    device.put("a.mp4", 1, ByteArray(5_000) { 3 })
    device.put("b.mp4", 1, ByteArray(3_000) { 4 })
    openApAndServer()
    FileTransfer.sendDeviceFiles(uuid, ReqType.GET, dir, list(), CmdChannel.UDP, listener)
    // The batch's end is told apart from the files' events, which come on the main thread.
    waitUntil("the batch") { finished && events.count { it.status == Status.Success } == 2 }
    // Sorted, as the order of the two Success events is not asserted.
    assertEquals(listOf("a.mp4", "b.mp4"), events.filter { it.status == Status.Success }.mapNotNull { it.fileId }.sorted())
    assertArrayEquals(ByteArray(3_000) { 4 }, File(dir, "b.mp4").readBytes())
    // Progress counts the file's bytes: at 100 % the whole file.
    assertEquals(3_000, events.filter { it.status == Status.Working && it.fileId == "b.mp4" }.maxOf { it.currentSize })
  }

  @Test
  fun bleSendGoesOnAfterAFailedFileAndAnUnreachableDeviceFails() {
    // Only tone.bin exists in the folder; missing.bin is sent by name alone.
    File(dir, "tone.bin").writeBytes(ByteArray(9_000) { 7 })
    fun model(id: String) = FileInfoModel(id, 1, 0, 9_000, 0, 1, 0, id, ByteArray(0))
    FileTransfer.sendDeviceFiles(uuid, ReqType.PUT, dir, listOf(model("missing.bin"), model("tone.bin")), CmdChannel.BLE, listener)
    waitUntil("the batch") { finished }
    // Keeps the statuses comparing at or above Success, which must be exactly the failed missing
    // file followed by the sent one.
    assertEquals(listOf(Status.Failure, Status.Success), events.filter { it.status >= Status.Success }.map { it.status })
    // All 9,000 bytes reached the device.
    assertEquals(9_000, device.device.files["tone.bin"]!!.size)

    device.close()
    // With the device closed, listing fails with this error code.
    assertEquals("error 16002", call<List<FileInfoModel>> { FileTransfer.getDeviceFilesList(uuid, FileRequest(FileType(1), 0, 10), it) })
  }

  private companion object {
    /**
     * Lives in the companion so the count survives JUnit's new instance per case.
     */
    val devices = AtomicInteger()
  }
}
