package com.calverex.sdk.device.filetrans

import android.net.Network
import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.FileCommandCodec
import com.calverex.sdk.device.WifiNetworkHelper
import com.calverex.sdk.device.filetrans.FileTransferParser
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.sdk.device.ErrorMessageResolver
import com.calverex.smart.android.ble.api.DataCustomChannelSpeedListener
import com.calverex.smart.android.ble.api.DeviceDataBean
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.ble.api.OnBleToDeviceListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.ThingNetworkApi
import com.calverex.smart.android.device.ThingNetworkBinder
import com.calverex.smart.android.device.callback.ClientFileTransferCallback
import com.calverex.smart.android.device.callback.ProgressCallback
import com.calverex.smart.android.device.callback.SendUdpCallback
import com.calverex.smart.android.device.callback.UdpPackListener
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.device.filetrans.APInfo
import com.calverex.smart.sdk.device.filetrans.ApModeConfig
import com.calverex.smart.sdk.device.filetrans.CmdChannel
import com.calverex.smart.sdk.device.filetrans.DeviceCapabilities
import com.calverex.smart.sdk.device.filetrans.Error
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileRequest
import com.calverex.smart.sdk.device.filetrans.FileResponse
import com.calverex.smart.sdk.device.filetrans.FileServerListener
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.FileTransferListener
import com.calverex.smart.sdk.device.filetrans.IFileTransfer
import com.calverex.smart.sdk.device.filetrans.ReqType
import com.calverex.smart.sdk.device.filetrans.Status
import com.calverex.smart.sdk.device.filetrans.UdpModeConfig
import com.calverex.smart.sdk.device.filetrans.UdpModeListener
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

/**
 * A single instance holds all the state below, so every caller and every device share the same
 * fields, maps and mutexes.
 */
object FileTransfer : IFileTransfer {
    const val TAG = "ThingFileTransfer"

    enum class ActiveTransferMode {
        NONE,
        AP,
        UDP
    }

    //region File Transfer
    private val commandMutex = Mutex()

    /**
     * Set by each public entry point and read by the BLE queue, the HTTP progress callback and UDP
     * data handling. Reading it before any public call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var devId: String

    /**
     * Set by sendDeviceFiles. BLE uploads read baseDir/fileId, AP progress paths are prefixed with
     * it, and startHttpServer hands it to the server as the upload folder when it is present.
     */
    private var baseDir: File? = null
    /**
     * Receives BLE and AP progress; UDP mode reports to the per-device udpListeners instead.
     */
    private var transferListener: FileTransferListener? = null

    private var activeMode: ActiveTransferMode = ActiveTransferMode.NONE
    private var transferState = 0

    //endregion

    //region AP Transfer
    private var udpSessionId: Long = -1L
    /**
     * True only after startServer returned a non-negative result. closeTransport clears it, and AP
     * or LAN commands refuse to run while it is false.
     */
    private var serverStarted = false
    /**
     * Gets onStopped when the native server reports that it stopped; sendByUdp also reuses it to
     * restart the server.
     */
    private var serverListener: FileServerListener? = null
    /**
     * Stored by startFileServer. Its ports, keys and remote address feed the HTTP server, the UDP
     * command session and the UDP-mode client config.
     */
    private var apModeConfig: ApModeConfig? = null
    private var apSessionId: Long = -1L

    //endregion

    //region AP Transfer callback
    private val progressCallback = object : ProgressCallback {
        // The server's onStart reports 0 for GET and any other value for PUT. The value is kept
        // here because onProgress and onEnd receive no request type.
        private var reqType: ReqType = ReqType.PUT

        // These three fields track one transfer at a time: onStart resets them, and onEnd reads
        // what onProgress last stored.
        private var lastBytes: Long = 0L
        private var lastProgress: Int = 0
        private var totalBytes: Long = 0L
        // Reports Begin for a file the device asked about. A missing name, or a name not in
        // fileInfoCache, is only logged, so the listener hears nothing for that file.
        override fun onStart(reqType: Int, fileName: String?, fileSize: Long) {
            this.reqType = if (reqType == 0) ReqType.GET else ReqType.PUT
            L.d(TAG, "onStart: reqType:$reqType, fileName:$fileName")
            if (fileName == null) {
                L.e(TAG, "onStart: fileName is null")
                return
            }

            // fileInfoCache is keyed by file name, or by fileId when the device gave no name. It
            // holds the contents of the last file list reply.
            val fileInfoModel = fileInfoCache[fileName]
            if (fileInfoModel == null) {
                L.e(TAG, "onStart: fileInfoModel is null")
                return
            }

            // Starting from zero makes the first progress step count every byte sent so far as its
            // speed.
            lastBytes = 0L
            totalBytes = fileSize
            val fileStatusInfo =
                FileStatusInfo(
                    fileId = fileInfoModel.fileId,
                    fileType = fileInfoModel.fileType.toInt(),
                    filePath = fileName,
                    fileSize = fileSize.toInt(),
                    reqType = this.reqType,
                    status = Status.Begin
                )
            transferListener?.onFileTransfer(devId, fileStatusInfo)
        }

        override fun onProgress(
            fileName: String?, progress: Int, currentBytes: Long, totalBytes: Long
        ) {
            L.d(TAG, "onProgress: fileName:$fileName, progress:$progress")
            val fileInfoModel = fileInfoCache[fileName]
            if (fileInfoModel == null) {
                L.e(TAG, "onStart: fileInfoModel is null")
                return
            }

            // Speed is the number of bytes since the previous progress call, not bytes per second.
            // For example, 40_000 then 65_000 gives 25_000. A negative currentBytes gives 0 and
            // still becomes lastBytes.
            val speed = if (currentBytes >= 0) (currentBytes - lastBytes).toInt() else 0
            // lastBytes and lastProgress are what onEnd reports if the transfer fails.
            lastBytes = currentBytes
            this.totalBytes = totalBytes
            lastProgress = progress
            // Unlike the Begin and end reports, the working report gives an absolute path under
            // baseDir when one is set; for example, /data/files plus a.bin gives
            // /data/files/a.bin.
            val fileStatusInfo = FileStatusInfo(
                reqType = this.reqType,
                status = Status.Working,
                filePath = if (baseDir != null) {
                    "${baseDir?.absolutePath}${File.separator}$fileName"
                } else {
                    fileName
                },
                currentSize = currentBytes.toInt(),
                fileSize = totalBytes.toInt(),
                progress = progress,
                fileId = fileInfoModel.fileId,
                fileType = fileInfoModel.fileType.toInt(),
                speed = speed
            )

            transferListener?.onFileTransfer(devId, fileStatusInfo)
        }

        // Status 0 maps to Success with the full size and 100%; any other status maps to Failure
        // with the last progress values. For example, a failure after 30_000 of 50_000 bytes at
        // 60% reports 30_000 and 60.
        override fun onEnd(reqType: Int, fileName: String?, status: Int) {
            L.d(TAG, "onEnd: reqType:$reqType, fileName:$fileName, status:$status")

            if (fileName == null) {
                L.e(TAG, "onStart: fileName is null")
                return
            }

            val fileInfoModel = fileInfoCache[fileName]

            if (fileInfoModel == null) {
                L.e(TAG, "onStart: fileInfoModel is null")
                return
            }

            val fileStatusInfo = FileStatusInfo(
                fileId = fileInfoModel.fileId,
                fileType = fileInfoModel.fileType.toInt(),
                reqType = this.reqType,
                status = if (status == 0) Status.Success else Status.Failure,
                filePath = fileName,
                fileSize = totalBytes.toInt(),
                currentSize = if (status == 0) totalBytes.toInt() else lastBytes.toInt(),
                progress = if (status == 0) 100 else lastProgress
            )

            transferListener?.onFileTransfer(devId, fileStatusInfo)
        }
    }

    //endregion

    //region BLE
    fun getDeviceBean(devId: String?): DeviceBean? {
        val pl = PluginManager.service(IThingDevicePlugin::class.java)
        if (pl != null) {
            return pl.devListCacheManager.getDev(devId)
        }
        return null
    }

    //endregion

    //region Network
    const val TRANSFER_TIMEOUT_MS = 8_000L
    const val SESSION_TIMEOUT_MS = 10_000L
    /**
     * Pending AP-open callbacks by device id; a second request for the same device replaces the
     * first one's callback.
     */
    private val apInfoCallbacks = mutableMapOf<String, IThingResultCallback<APInfo>>()

    //endregion

    //region 文件列表与缓存
    private val fileListCallbacks = mutableMapOf<String, IThingResultCallback<List<FileInfoModel>>>()
    const val READY_TIMEOUT_MS = 6_000L

    /**
     * UDP mode: maps a fileId to the time its download started, in milliseconds, which
     * onCompletion reads to get the duration.
     */
    private val udpSeqMap = ConcurrentHashMap<String, Long>()

    /**
     * Maps file name to model. It is rebuilt on each file list reply and read by the HTTP progress
     * callback, which knows files only by name.
     */
    private val fileInfoCache = mutableMapOf<String, FileInfoModel>()
    /**
     * BLE upload queue; processNextFile takes one file at a time from its head.
     */
    private var pendingFileQueue = ArrayDeque<FileInfoModel>()

    //endregion

    //region UDP Transfer callback
    private val udpPackListener = object : UdpPackListener {
        // Moves parsing to the main dispatcher, so command handlers and their callbacks run there.
        // A null payload is dropped.
        override fun onDataReceived(
            seq: Long, type: Int, data: ByteArray?, fromIp: String?, fromPort: Int
        ) {
            L.d(
                TAG,
                "onDataReceived: seq:$seq, type:$type, data:$data, fromIp:$fromIp, fromPort:$fromPort"
            )
            if (data == null) {
                L.e(TAG, "onDataReceived: data is null")
                return
            }

            // The sender's address is not used; handleUdpData acts for the devId field.
            scope.launch(Dispatchers.Main) { handleUdpData(data) }
        }

        // Only logged; nothing pending is failed here.
        override fun onError(seq: Long, errorCode: Int, message: String?) {
            L.w(
                TAG, " udp session error: seq:$seq, errorCode:$errorCode, message:$message"
            )
        }
    }

    //endregion

    //region UDP Transfer
    const val UPLOAD_TIMEOUT_MS = 8_000L

    /**
     * Maps device id to the native client handle from startClient. An entry exists while UDP mode
     * runs, and stopping UDP transfers requires it.
     */
    private val udpClientIds = ConcurrentHashMap<String, Long>()
    /**
     * Maps device id to the listener given to sendDeviceFiles for the UDP channel.
     */
    private val udpListeners = ConcurrentHashMap<String, FileTransferListener>()
    /**
     * Maps device id to the files not yet requested. processNextUdpFile takes from its head, and
     * stopTransportFiles removes cancelled ones.
     */
    private val udpQueues = ConcurrentHashMap<String, ArrayDeque<FileInfoModel>>()
    /**
     * The native client reports only a fileId, so this maps each download back to its device. It
     * is set before downloadFile and removed in onCompletion.
     */
    private val fileIdToDevice = ConcurrentHashMap<String, String>()

    /**
     * Maps fileId to the size given by the client's onStart. Used for progress byte counts and the
     * final report; removed in onCompletion.
     */
    private val deviceSeqMap = ConcurrentHashMap<String, Long>()
    //endregion

    //region 协程上下文
    private val scope = CoroutineScope(Dispatchers.IO)
    //endregion

    //region Mutex & 超时

    // 列表与查询
    private val bleMutex = Mutex()
    /**
     * Guards fileListCallbacks. Each command registry below has its own mutex, and bleMutex guards
     * the capability registry.
     */
    private val fileListMutex = Mutex()
    /**
     * Also the reply wait used by sendBleCommand, so capability, AP-open and BLE stop requests all
     * wait 6 s for the device.
     */
    const val LIST_TIMEOUT_MS = 6_000L

    // AP
    private val wifiConfigMutex = Mutex()

    // 传输就绪
    private val transferReadyMutex = Mutex()

    // 删除
    private val deleteFileMutex = Mutex()
    /**
     * How long a delete waits for the device's reply before its callback gets 16012.
     */
    const val DELETE_TIMEOUT_MS = 6_000L

    // 取消传输
    private val cancelTransferMutex = Mutex()

    /**
     * Each map here holds one pending callback per device for its command type. A reply, a timeout
     * or an error path removes it.
     */
    private val deviceCapabilityCallbacks:
            MutableMap<String, IThingResultCallback<DeviceCapabilities>> = mutableMapOf()

    /**
     * Holds a FileReadyCallback for the file whose info was just sent over BLE; replies 18 and 19
     * take it.
     */
    private val transferReadyCallbacks:
            MutableMap<String, IThingResultCallback<List<FileResponse>>> = mutableMapOf()

    private val deleteFileCallbacks:
            MutableMap<String, IThingResultCallback<List<FileResponse>>> = mutableMapOf()

    private val stopTransferCallbacks:
            MutableMap<String, IThingResultCallback<List<FileResponse>>> = mutableMapOf()

    // 通用超时 Job 注册表（按 devId）
    private val timeoutJobs: MutableMap<String, Job> = ConcurrentHashMap()

    /**
     * Stores the callback under the mutex, replacing any callback already pending for that key.
     * The replaced callback is never called.
     */
    suspend fun <K, V> registerCallback(
        map: MutableMap<K, V>,
        mutex: Mutex,
        key: K,
        value: V
    ) {
        mutex.withLock {
            map[key] = value
            L.d(TAG, "Registered callback for key $key")
        }
    }

    /**
     * Removing under the lock means only the first of reply, timeout or error path gets the
     * callback; later ones get null.
     */
    suspend fun <K, V> removeCallback(
        map: MutableMap<K, V>,
        mutex: Mutex,
        key: K
    ): V? = mutex.withLock {
        map.remove(key)
    }

    private fun <T> handleBleError(
        devId: String,
        errorCode: String,
        errorMessage: String,
        mutex: Mutex,
        registry: MutableMap<String, IThingResultCallback<T>>,
        fallbackCallback: IThingResultCallback<T>,
        cancelTimeoutForTransfer: Boolean = false
    ) {
        scope.launch(Dispatchers.Main) {
            // 事务超时与错误取消
            if (cancelTimeoutForTransfer) {
                val job = timeoutJobs.remove(devId)
                job?.cancel()
            }
            val cb = removeCallback(registry, mutex, devId)
            val target = cb ?: fallbackCallback
            target.onError(errorCode, errorMessage)
        }
    }

    /**
     * Timeouts are keyed by device only, so this stops whatever timer the device has. A reply to
     * one command therefore also stops a timer that another command armed.
     */
    private fun cancelTimeoutJob(devId: String) {
        timeoutJobs[devId]?.cancel()
        timeoutJobs.remove(devId)
        L.i(TAG, "Cancelled timeout job for device $devId")
    }

    //endregion

    //region BLE
    const val DATA_PARSE_ERROR = "data parse error"

    /**
     * Registered by initBLEChannel; each BLE reply is handled on the main dispatcher by
     * processBleResponse.
     */
    private val bleResponseListener = OnBleToDeviceListener { devId, data ->
        scope.launch(Dispatchers.Main) { handleBleResponseTask(data, devId) }
    }
    //endregion

    //region Public API
    override fun getDeviceFilesList(
        devId: String, req: FileRequest, filesCallback: IThingResultCallback<List<FileInfoModel>>
    ) {
        L.i(TAG, "Getting device files list for device $devId")
        this.devId = devId

        // Encoded on the caller's thread; the send and the reply wait then run in scope.
        val encoded = FileCommandCodec.encodeFileRequest(req)

        // Sends over BLE, then arms a 6 s timer that fails the callback with 16008 if no command 2
        // reply comes.
        scope.launch { getDeviceFilesListTask(devId, filesCallback, encoded) }
    }

    override fun queryDeviceAbilities(
        deviceId: String, callback: IThingResultCallback<DeviceCapabilities>
    ) {
        L.i(TAG, "queryDeviceAbilities: $deviceId")
        devId = deviceId

        val encoded = FileCommandCodec.encodeQueryAbilities()

        // Sent over BLE. Command 16 brings the reply; 16012 marks a timeout and 16011 a send
        // failure.
        scope.launch { queryDeviceAbilitiesTask(deviceId, callback, encoded) }
    }

    /**
     * Asks over BLE. Command 17 brings the APInfo reply, with the same timeout and error codes as
     * queryDeviceAbilities.
     */
    override fun openDeviceAP(devId: String, apCallback: IThingResultCallback<APInfo>) {
        this.devId = devId

        val encoded = FileCommandCodec.encodeOpenAp()
        scope.launch { openDeviceApTask(devId, apCallback, encoded) }
    }

    /**
     * Starts a batch on the chosen channel. BLE uploads the files one by one, AP sends the file
     * list to the device over the UDP session, and UDP starts a client that downloads them. BLE
     * and AP report through transferListener; UDP reports through udpListeners.
     */
    override fun sendDeviceFiles(
        devId: String,
        reqType: ReqType,
        dirPath: File,
        sendFileList: List<FileInfoModel>,
        cmdChannel: CmdChannel,
        listener: FileTransferListener
    ) {
        this.devId = devId

        // Both fields are shared by every later BLE and AP callback until the next call replaces
        // them.
        baseDir = dirPath
        transferListener = listener

        when (cmdChannel) {
            CmdChannel.BLE -> {
                L.i(TAG, "send by BLE")
                sendBleFiles(sendFileList)
            }

            CmdChannel.AP -> {
                L.i(TAG, "send by AP")
                // Without a started server and UDP session, nothing is sent and the listener gets
                // no report.
                if (serverStarted && udpSessionId != -1L) {
                    // The server keeps and serves this transfer's files in dirPath.
                    ThingNetworkApi.setUploadDir(dirPath.absolutePath)
                    val encoded = FileCommandCodec.encodeFileList(reqType, false, sendFileList)
                    // The send result is ignored; transfer progress comes from progressCallback as
                    // the server serves the files.
                    sendByUdp(encoded, SendUdpCallback { _, _ -> })
                }
            }

            CmdChannel.UDP -> {
                // The UDP client needs the device's localKey and the ports and address from
                // apModeConfig. Missing values become an empty string or 0.
                val deviceBean = getDeviceBean(this.devId)
                val localKey = deviceBean?.localKey.orEmpty()
                val remoteIp = apModeConfig?.remoteIpAddress.orEmpty()
                val remotePort = apModeConfig?.fileRemotePort ?: 0
                val localPort = apModeConfig?.fileLocalPort ?: 0
                val baseDir = dirPath.absolutePath.orEmpty()

                val config = UdpModeConfig(
                    localKey,
                    remoteIp,
                    remotePort,
                    localPort,
                    baseDir
                )

                // The key is logged as *** when present, never in clear.
                L.i(
                    TAG,
                    "localKey: ${
                        deviceBean?.localKey?.let { "***" }
                    } , remoteIp: ${apModeConfig?.remoteIpAddress}, remotePort: ${apModeConfig?.fileRemotePort}, localPort: ${apModeConfig?.fileLocalPort}, fileDir: ${
                        dirPath.absolutePath
                    }"
                )

                // UdpTransferListener fills the per-device maps once the client starts, or fails
                // every file if the client cannot start.
                startUdpMode(
                    this.devId,
                    config,
                    UdpTransferListener(listener, devId, sendFileList)
                )
            }

            else -> {
                // Other channels, LAN included, are only logged.
                L.e(TAG, "unSupport: $cmdChannel")
            }
        }
    }

    /**
     * Stops transfers per channel. AP and LAN wait for the device's command 21 reply. UDP cancels
     * local downloads and answers at once. BLE stops the data channel and sends a stop command.
     */
    override fun stopTransportFiles(
        devId: String,
        cmdChannel: CmdChannel,
        deleteOrStopFileList: List<FileInfoModel>,
        callback: IThingResultCallback<List<FileResponse>>
    ) {
        this.devId = devId

        // The first argument tells the codec whether the command goes over BLE.
        val encoded = FileCommandCodec.encodeStopFiles(
            cmdChannel == CmdChannel.BLE, deleteOrStopFileList
        )

        when (cmdChannel) {
            CmdChannel.AP, CmdChannel.LAN -> {
                if (!serverStarted) {
                    L.w(TAG, "http server not init")
                    // Nothing is registered here, so the callback gets only this error.
                    callback.onError("16014", "Not init server")
                    return
                }
                // UNDISPATCHED runs the task on this thread up to its first suspension. With a
                // free mutex, the callback is therefore stored before the command below goes out,
                // and a fast reply finds it.
                scope.launch(start = CoroutineStart.UNDISPATCHED) { stopTransportFilesTask(devId, callback) }

                // This callback sees only the send result. A non-zero code fails the request;
                // success leaves the outcome to the reply or the timeout.
                sendByUdp(encoded, SendUdpCallback { seq, errorCode ->
                    onStopTransportFilesResponse(callback, devId, seq, errorCode)
                })
            }

            CmdChannel.UDP -> {
                L.i(TAG, "stop $devId trans UDP file")
                val client = udpClientIds[devId]
                if (client == null) {
                    L.e(TAG, "stop error $devId, client is null")
                    callback.onError("16014", "UDP mode NOT start")
                    return
                }

                // Acks are built locally with code 0 for every listed file, without asking the
                // device, including files that were not downloading.
                val list = mutableListOf<FileResponse>()
                deleteOrStopFileList.forEach {
                    L.d(TAG, "stopping UDP ${it.fileId}")
                    ThingNetworkApi.cancelDownload(client, it.fileId)
                    // Removing the file from the queue keeps processNextUdpFile from starting a
                    // file that was cancelled before its turn.
                    udpQueues[devId]?.removeAll { q -> q.fileId == it.fileId }

                    val ack = FileResponse(it.fileType, it.fileId, 0)
                    list.add(ack)
                }

                callback.onSuccess(list)
            }

            CmdChannel.BLE -> {
                // The upload on the data channel is stopped first. The stop command then waits for
                // command 21 like the other BLE commands.
                stopBleFileUpload()
                scope.launch { stopTransportFilesBleTask(devId, encoded, callback) }
            }

            else -> {}
        }
    }

    /**
     * Without a BLE manager there is nothing to unregister.
     */
    override fun destroyBLEChannel() {
        val bleManager = getBleManager() ?: return
        bleManager.unRegisterBleRespListener(bleResponseListener)
    }

    override fun initBLEChannel() {
        registerBleListener()
    }

    /**
     * For every channel, the callback is registered and a DELETE_TIMEOUT_MS timer armed. The
     * command then goes by BLE or, when the server runs, by UDP, and command 20 brings the result.
     */
    override fun deleteDeviceFile(
        devId: String,
        cmdChannel: CmdChannel,
        deleteFileList: List<FileInfoModel>,
        callback: IThingResultCallback<List<FileResponse>>
    ) {
        L.i(
            TAG,
            "deleteDeviceFile: devId:$devId, cmdChannel:$cmdChannel, deleteInfoList:$deleteFileList"
        )

        this.devId = devId
        val encoded = FileCommandCodec.encodeDeleteFiles(
            cmdChannel == CmdChannel.BLE, deleteFileList
        )

        // Started UNDISPATCHED so registration begins on this thread before any send below.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { deleteDeviceFileTask(devId, callback) }

        if (cmdChannel == CmdChannel.BLE) {
            scope.launch { deleteDeviceFileBleTask(devId, encoded, callback) }
            return
        }

        if (!serverStarted) {
            L.w(TAG, "http server not init")
            // Registration already started, so its callback and timer are cleared before the error
            // is reported directly.
            scope.launch { deleteDeviceFileErrorTask(devId) }
            callback.onError("16014", "Not init server")
            return
        }
        sendByUdp(encoded, SendUdpCallback { seq, errorCode ->
            onDeleteDeviceFileResponse(callback, devId, seq, errorCode)
        })
    }

    /**
     * Stops UDP mode, sends the close command over the UDP session and reports success at once
     * with APInfo(true, "", 1), without waiting for the device. The transport is closed when the
     * send reports status 0.
     */
    override fun closeDeviceAp(
        deviceId: String, cmdChannel: CmdChannel, apCallback: IThingResultCallback<APInfo>
    ) {
        devId = deviceId
        L.d(TAG, "closeDeviceAp: devId:$deviceId")
        val encoded = FileCommandCodec.encodeCloseAp(cmdChannel == CmdChannel.BLE)

        // Closing is offered only over the AP's own session, so BLE gets 16012.
        if (cmdChannel == CmdChannel.BLE) {
            L.e(TAG, "closeTransport: NOT SUPPORT")
            apCallback.onError("16012", "NOT SUPPORT")
            return
        }

        // 关闭 AP 之前，先停止 UDP 模式
        stopUdpMode(deviceId)
        L.i(TAG, "closeDeviceAp: stop UDP mode for device $deviceId")

        // UDP mode was already stopped above, even when this check fails.
        if (!serverStarted) {
            L.w(TAG, "http server not init")
            apCallback.onError("16014", "Not init server")
            return
        }

        sendByUdp(encoded, SendUdpCallback { seq, status -> closeDeviceApCallback(seq, status) })

        val apInfo = APInfo(true, "", 1)
        apCallback.onSuccess(apInfo)
    }

    /**
     * Synchronized with stopFileServer so starting and closing do not interleave. The native stop
     * listener calls stopHttpServer, which tells this listener onStopped and then drops it.
     */
    @Synchronized
    override fun startFileServer(config: ApModeConfig, listener: FileServerListener) {
        apModeConfig = config

        // 配置停止监听
        ThingNetworkApi.setStopServerListener { stopHttpServer() }

        // 保存 listener 供停止时回调使用
        serverListener = listener

        // 启动 UDP / HTTP Server
        startHttpServer(listener)
    }

    /**
     * Closes the UDP session and the server. serverListener is kept and gets no onStopped from
     * here.
     */
    @Synchronized
    override fun stopFileServer() {
        closeTransport()
    }

    //endregion

    //region BLE
    suspend fun publishTransparentDataAsync(
        devId: String,
        data: ByteArray,
        timeoutMs: Long,
        useOne: Boolean = true,
        isCheck: Boolean = true
    ): Result<Unit> = suspendCancellableCoroutine<Result<Unit>> { cont ->
        val taskJob = scope.launch { publishTimeoutTask(timeoutMs, cont, devId) }
        // The timeout task starts first. Whichever of it and the BLE result resumes cont first
        // decides the outcome, and the isActive checks drop the other.
        val cb = TransparentDataCallback(
            devId = devId, isCheck = isCheck, taskJob = taskJob, cont = cont
        )
        // Cancelling the caller also stops the timeout task.
        cont.invokeOnCancellation { publishCancelHandler(devId, taskJob) }
        // With no BLE manager nothing is sent, and only the timeout ends the call, failing with
        // the BLE send timeout after timeoutMs.
        getBleManager()?.publishTransparentData(devId, data, cb)
    }

    private fun sendBleFiles(fileList: List<FileInfoModel>) {
        // An empty list finishes at once with onFinish.
        if (fileList.isEmpty()) {
            L.w(TAG, "sendBLE: File list is empty for device.")
            transferListener?.onFinish(devId)
            return
        }

        // Replacing the queue drops any files still waiting from an earlier batch.
        this.pendingFileQueue = ArrayDeque(fileList)
        processNextFile(pendingFileQueue)
    }

    /**
     * Each upload's success or failure calls this again, so the batch moves on one file at a time
     * until the queue is empty and onFinish is sent.
     */
    private fun processNextFile(fileQueue: ArrayDeque<FileInfoModel>) {
        if (fileQueue.isEmpty()) {
            L.i(TAG, "sendBLE: All files processed for device")
            transferListener?.onFinish(devId)
            return
        }

        val currentFile = fileQueue.removeFirst()
        L.i(TAG, "[processNextFile] fileId:${currentFile.fileId}")
        sendFileInfoCommand(currentFile)
    }

    /**
     * Encodes a PUT list of one file for BLE; the task registers the ready callback and sends it.
     */
    private fun sendFileInfoCommand(fileInfo: FileInfoModel) {
        val cmdBytes = FileCommandCodec.encodeFileList(ReqType.PUT, true, listOf(fileInfo))
        scope.launch { sendFileInfoTask(fileInfo, cmdBytes) }
    }

    /**
     * The upload reads the file at baseDir/fileId; for example, /data/up and fileId a1 give
     * /data/up/a1. It starts only after the device answered the info command with code 0.
     */
    internal fun startFileUpload(fileInfo: FileInfoModel) {
        val filePath = "${baseDir?.absolutePath}/${fileInfo.fileId}"
        L.d(TAG, "startFileUpload: $filePath")
        if (filePath.isBlank()) {
            handleFileTransferError(fileInfo, "File path is null")
            return
        }

        val startTime = System.currentTimeMillis()
        bleFileUpload(devId, filePath, StartFileUploadListener(fileInfo, startTime, filePath))
    }

    /**
     * Reports the file as failed and starts the next one, so one failure does not stop the batch.
     */
    internal fun handleFileTransferError(file: FileInfoModel, error: String) {
        L.e(TAG, "[handleFileTransferError] fileId: ${file.fileId}, error:$error")

        transferListener?.onFileTransfer(
            devId, FileStatusInfo(
                status = Status.Failure,
                fileId = file.fileId,
                fileSize = file.fileSize,
                reqType = ReqType.PUT,
                fileType = file.fileType.toInt(),
                error = Error(1, error)
            )
        )

        processNextFile(pendingFileQueue)
    }

    /**
     * A missing BLE plugin or manager reaches the listener as onFail with -1 or -2.
     * StartFileUploadListener turns that into a file failure and moves to the next file.
     */
    private fun bleFileUpload(
        devId: String, filePath: String, speedListener: DataCustomChannelSpeedListener
    ) {
        val iThingBleService = PluginManager.service(
            IThingBlePlugin::class.java
        )
        if (iThingBleService == null) {
            L.e(TAG, "[bleFileUpload] iThingBlePlugin is NULL")
            speedListener.onFail(-1, "iThingBlePlugin is NULL")
            return
        }

        val bleManager = iThingBleService.thingBleManager
        if (bleManager == null) {
            L.e(TAG, "[bleFileUpload] bleManager is NULL")
            speedListener.onFail(-2, "bleManager is NULL")
            return
        }

        // The data channel reports progress, success and failure to speedListener.
        bleManager.postDataChannel(
            mapOf(
                "devId" to devId, "command" to "start", "type" to 1, "filePath" to filePath
            ), speedListener
        )
        L.d(TAG, "[bleFileUpload] bleManager.postDataChannel start 0x12")
    }

    /**
     * Stops the data-channel upload for the devId field's device; nothing is reported back.
     */
    private fun stopBleFileUpload() {
        val iThingBleService = PluginManager.service(
            IThingBlePlugin::class.java
        )
        if (iThingBleService == null) {
            L.e(TAG, "[bleFileUpload] iThingBlePlugin is NULL")
            return
        }

        val bleManager = iThingBleService.thingBleManager
        if (bleManager == null) {
            L.e(TAG, "[bleFileUpload] bleManager is NULL")
            return
        }

        bleManager.postDataChannel(
            mapOf(
                "devId" to devId, "command" to "stop", "type" to 1, "filePath" to ""
            ), null
        )
        L.i(TAG, "stopBleFileUpload: stop ble file upload")
    }

    /**
     * Parses a command frame and routes it by command number. Each known reply first cancels the
     * device's timeout; its handler then removes and answers the pending callback. Unknown numbers
     * are only logged.
     */
    internal suspend fun dispatchBleCommand(data: ByteArray, devId: String) {
        val parsed = FileTransferParser.parse(data)

        L.i(TAG, "get: cmd=${parsed.cmd}")
        when (parsed.cmd.toInt()) {
            2 -> {
                cancelTimeoutJob(devId)
                handleFileListResponse(devId, parsed.data)
            }

            16 -> {
                cancelTimeoutJob(devId)
                handleDeviceCapabilityResponse(devId, parsed.data)
            }

            17 -> {
                cancelTimeoutJob(devId)
                handleWifiConfigResponse(devId, parsed.data)
            }

            // Both numbers answer the file info command, so both end in transferReadyCallbacks.
            18, 19 -> {
                cancelTimeoutJob(devId)
                handleTransferReadyResponse(devId, parsed.data)
            }

            20 -> {
                cancelTimeoutJob(devId)
                handleDeleteFileResponse(devId, parsed.data)
            }

            21 -> {
                cancelTimeoutJob(devId)
                handleCancelTransferResponse(devId, parsed.data)
            }

            else -> {
                L.w(TAG, "error cmd: ${parsed.cmd}")
            }
        }
    }

    /**
     * Accepts only a list of FileInfoModel. A non-list, or any other element in the list, fails
     * the whole reply with DATA_PARSE_ERROR.
     */
    private suspend fun handleFileListResponse(devId: String, data: Any?) {
        if (data !is List<*>) {
            L.e(TAG, "File list response for device $devId is not a List type")
            val cb = removeCallback(fileListCallbacks, fileListMutex, devId)
            cb?.onError(DATA_PARSE_ERROR, "data parse")
            return
        }

        val files = data.filterIsInstance<FileInfoModel>()
        if (files.size != data.size) {
            L.e(
                TAG, "File list response for device $devId contains non-FileInfoModel elements"
            )
            val cb = removeCallback(fileListCallbacks, fileListMutex, devId)
            cb?.onError(DATA_PARSE_ERROR, "data parse")
            return
        }

        // 以文件名缓存文件信息，文件名为空时使用 fileId
        fileInfoCache.clear()
        // The cache is rebuilt from this list. For example, a file with an empty name and fileId
        // f7 is stored under f7, and its model's fileName is set to f7, a change the caller also
        // sees.
        for (file in files) {
            if (TextUtils.isEmpty(file.fileName)) {
                file.fileName = file.fileId
            }
            fileInfoCache[file.fileName] = file
        }

        L.i(TAG, "Handling file list response for device $devId: $files")
        // A reply with no pending callback, such as one arriving after a timeout, still refreshes
        // the cache.
        val cb = removeCallback(fileListCallbacks, fileListMutex, devId)

        cb?.onSuccess(files)
    }

    /**
     * A reply that is not DeviceCapabilities reaches onSuccess as null rather than as an error.
     */
    private suspend fun handleDeviceCapabilityResponse(devId: String, data: Any?) {
        val capabilities = data as? DeviceCapabilities
        L.i(TAG, "Handling device capability response for device $devId: $capabilities")
        val cb = removeCallback(deviceCapabilityCallbacks, bleMutex, devId)
        cb?.onSuccess(capabilities)
    }

    /**
     * As above, a non-APInfo reply reaches onSuccess as null.
     */
    private suspend fun handleWifiConfigResponse(devId: String, data: Any?) {
        val wifiConfig = data as? APInfo
        L.i(TAG, "Handling Wi-Fi config response for device $devId: $wifiConfig")

        val cb = removeCallback(apInfoCallbacks, wifiConfigMutex, devId)

        cb?.onSuccess(wifiConfig)
    }

    /**
     * Checks the reply the same way as the file list: any element that is not a FileResponse fails
     * it.
     */
    private suspend fun handleTransferReadyResponse(devId: String, data: Any?) {
        if (data !is List<*>) {
            L.e(TAG, "Transfer ready response for device $devId is not a List type")
            val cb = removeCallback(transferReadyCallbacks, transferReadyMutex, devId)
            cb?.onError(DATA_PARSE_ERROR, DATA_PARSE_ERROR)
            return
        }

        L.i(TAG, "Handling transfer ready response for device $devId")
        val responses = data.filterIsInstance<FileResponse>()
        if (responses.size != data.size) {
            L.e(
                TAG, "Transfer ready response for device $devId contains non-ReadyFileInfo elements"
            )
            val cb = removeCallback(transferReadyCallbacks, transferReadyMutex, devId)
            cb?.onError(DATA_PARSE_ERROR, DATA_PARSE_ERROR)
            return
        }

        val cb = removeCallback(transferReadyCallbacks, transferReadyMutex, devId)

        cb?.onSuccess(responses)
    }

    /**
     * Same checks as the ready reply, for deleteFileCallbacks.
     */
    private suspend fun handleDeleteFileResponse(devId: String, data: Any?) {
        if (data !is List<*>) {
            L.e(TAG, "Delete file response for device $devId is not a List type")
            val cb = removeCallback(deleteFileCallbacks, deleteFileMutex, devId)
            cb?.onError(DATA_PARSE_ERROR, DATA_PARSE_ERROR)
            return
        }

        val responses = data.filterIsInstance<FileResponse>()
        if (responses.size != data.size) {
            L.e(
                TAG, "Delete file response for device $devId contains non-DeleteOrStopFileAck elements"
            )
            val cb = removeCallback(deleteFileCallbacks, deleteFileMutex, devId)
            cb?.onError(DATA_PARSE_ERROR, DATA_PARSE_ERROR)
            return
        }

        L.i(TAG, "Handling delete file response for device $devId: $responses")
        val cb = removeCallback(deleteFileCallbacks, deleteFileMutex, devId)

        cb?.onSuccess(responses)
    }

    /**
     * Same checks again, for stopTransferCallbacks.
     */
    private suspend fun handleCancelTransferResponse(devId: String, data: Any?) {
        L.i(TAG, "Handling cancel transfer response for device $devId")
        // 取消传输响应
        cancelTimeoutJob(devId)
        if (data !is List<*>) {
            L.e(TAG, "Cancel transfer response for device $devId is not a List type")
            val cb = removeCallback(stopTransferCallbacks, cancelTransferMutex, devId)
            cb?.onError(DATA_PARSE_ERROR, DATA_PARSE_ERROR)
            return
        }

        val responses = data.filterIsInstance<FileResponse>()
        if (responses.size != data.size) {
            L.e(
                TAG, "Cancel transfer response for device $devId contains non-DeleteOrStopFileAck elements"
            )
            val cb = removeCallback(stopTransferCallbacks, cancelTransferMutex, devId)
            cb?.onError(DATA_PARSE_ERROR, DATA_PARSE_ERROR)
            return
        }

        L.i(TAG, "Handling cancel transfer response for device $devId: $responses")
        val cb = removeCallback(stopTransferCallbacks, cancelTransferMutex, devId)

        cb?.onSuccess(responses)
    }

    /**
     * Does nothing without a BLE manager; no BLE replies then arrive through this listener.
     */
    private fun registerBleListener() {
        L.i(TAG, "Registering BLE response listener")
        val bleManager = getBleManager() ?: return
        bleManager.registerBleRespListener(bleResponseListener)
    }

    private fun getBleManager(): IThingBleManager? =
        PluginManager.service(IThingBlePlugin::class.java)?.thingBleManager

    //endregion

    //region UDP / AP
    private fun sendByUdp(data: ByteArray, cb: SendUdpCallback) {
        // Starts the server on demand with the saved listener before sending.
        if (!serverStarted) {
            startHttpServer(serverListener)
        }
        // The returned sequence number is only logged; results come through cb.
        val seq = ThingNetworkApi.sendUdpPayload(udpSessionId, data, cb)
        L.i(TAG, "sendByUdp: seq:$seq")
    }

    /**
     * The client is started in scope, so its result reaches listener from there, not from this
     * call.
     */
    @Synchronized
    private fun startUdpMode(
        devId: String, config: UdpModeConfig, listener: UdpModeListener?
    ) {
        L.i(TAG, "start open $devId UDP mode, config: $config")
        scope.launch { startUdpModeTask(devId, config, listener) }
    }

    @Synchronized
    fun stopUdpMode(devId: String) {
        L.i(TAG, "stop $devId UDP mode")
        scope.launch { stopUdpModeTask(devId) }
    }

    /**
     * An empty or missing queue ends the batch with onFinish and stops UDP mode. A missing client
     * fails each remaining file and drops the queue without onFinish. Otherwise one file is
     * requested.
     */
    private fun processNextUdpFile(devId: String) {
        val queue = udpQueues[devId]
        if (queue.isNullOrEmpty()) {
            L.i(TAG, "UDP transfer queue for device $devId is empty. Finishing.")
            val listener = udpListeners[devId]
            listener?.onFinish(devId)
            stopUdpMode(devId)
            return
        }

        val clientId = udpClientIds[devId]
        if (clientId == null) {
            L.e(TAG, "Cannot process next UDP file, client for $devId is not available.")
            // Notify error for all remaining files
            val listener = udpListeners[devId]
            queue.forEach { file ->
                if (listener != null) {
                    val statusInfo = FileStatusInfo(
                        status = Status.Failure,
                        fileId = file.fileId,
                        reqType = ReqType.GET,
                        error = Error(-1, "UDP client not available.")
                    )
                    listener.onFileTransfer(devId, statusInfo)
                }
            }
            udpQueues.remove(devId)
            return
        }

        val file = queue.removeFirst()
        L.i(TAG, "Processing next UDP file for device $devId: ${file.fileId}")

        // Recorded before the download so the client callbacks can find the device.
        fileIdToDevice[file.fileId] = devId
        // The fileId is sent as its UTF-8 bytes.
        ThingNetworkApi.downloadFile(clientId, file.fileType, file.fileId.toByteArray())
    }

    /**
     * Order matters: any earlier session and server are closed first, then the server starts, the
     * UDP session opens and its socket is bound to the device's network. Only a non-negative
     * server result sets serverStarted. Any exception reports onStart(false) without setting
     * serverStarted.
     */
    private fun startHttpServer(listener: FileServerListener?) {
        // Without a config nothing starts, and the listener is not told.
        if (apModeConfig == null) {
            L.e(TAG, "apModeConfig is null")
            return
        }

        val dir = baseDir
        // Before any transfer there is no baseDir; the AP send names the upload folder itself.
        if (dir != null) {
            ThingNetworkApi.setUploadDir(dir.absolutePath)
        }

        val result: Long
        try {
            // close transport
            if (serverStarted || udpSessionId != -1L) {
                // Closing first means a restart replaces the previous session and server.
                closeTransport()
            }
            // init http server
            result = ThingNetworkApi.startServer(
                apModeConfig?.pskKey,
                apModeConfig?.pskId,
                apModeConfig!!.httpPort,
                apModeConfig!!.httpServerTimeout,
                progressCallback
            )

            // init udp session
            udpSessionId = ThingNetworkApi.initUdpSession(
                apModeConfig!!.localUdpPort,
                apModeConfig!!.udpSecureKey.toByteArray(),
                apModeConfig!!.remoteIpAddress,
                apModeConfig!!.remoteUdpPort,
                udpPackListener
            )

            // The session's socket is needed to bind it to a network below.
            val udpSockFd = ThingNetworkApi.getUdpSock(udpSessionId)
            L.i(TAG, "udpSock: $udpSockFd")

            // The binder resolves network handles through getNetworkByHandle and logs through
            // NetworkCallback.
            ThingNetworkBinder.getInstance().init({ handle -> getNetworkByHandle(handle) }, NetworkCallback())

            val networkHandle = WifiNetworkHelper.getNetworkHandle(
                ThingSmartSdk.getApplication(), apModeConfig!!.remoteIpAddress
            )

            // Binds the UDP socket to the network found for the device's remote address.
            ThingNetworkBinder.getInstance().bindNetwork(networkHandle, udpSockFd)
            L.i(TAG, "init http server result : $result, udp sessionId : $udpSessionId")
        } catch (e: Throwable) {
            // start http server failed
            L.v(TAG, "init http server failed result : ${e.message}")
            listener?.onStart(false, "init http server failed: ${e.message}")
            return
        }

        // A negative result counts as a failure even though the UDP session above is already open.
        if (result >= 0) {
            // start http server success
            serverStarted = true
            L.i(TAG, "init http server success")
            listener?.onStart(true, null)
            serverListener = listener
        } else {
            // start http server failed
            L.e(TAG, "init http server failed: $result")
            listener?.onStart(false, "init http server failed: $result")
        }
    }

    /**
     * Only notifies: the native side reported the stop, so no native call is made here.
     */
    private fun stopHttpServer() {
        L.i(TAG, "http server stop")
        serverListener?.onStopped()
        serverListener = null // 清理监听器
    }

    /**
     * Each part is closed only when open, so repeated calls just log.
     */
    internal fun closeTransport() {
        if (udpSessionId == -1L) {
            L.w(TAG, "closeTransport: udp session not init")
        } else {
            ThingNetworkApi.destroyUdpSession(udpSessionId)
            udpSessionId = -1L
        }
        if (serverStarted) {
            // close server
            ThingNetworkApi.stopServer()
            serverStarted = false
        }
        L.i(TAG, "stop file server.")
    }

    /**
     * Handles the send result of the delete command. Non-zero clears the pending callback and
     * timer and reports 16011; zero leaves the result to command 20 or the timeout.
     */
    private fun onDeleteDeviceFileResponse(
        callback: IThingResultCallback<List<FileResponse>>, devId: String, seq: Long, resp: Int
    ) {
        L.w(TAG, "send deleteDeviceFile error: seq:$seq, errorCode:$resp")
        if (resp != 0) {
            scope.launch { deleteDeviceFileErrorTask(devId) }
            callback.onError("16011", "errorCode: $resp")
            return
        }
        L.i(TAG, "send deleteDeviceFile cmd success: seq:$seq")
    }

    /**
     * Same for stop: non-zero clears and reports 16012, while zero waits for command 21.
     */
    private fun onStopTransportFilesResponse(
        callback: IThingResultCallback<List<FileResponse>>, devId: String, seq: Long, resp: Int
    ) {
        L.w(TAG, "send stopTransportFiles error: seq:$seq, errorCode:$resp")
        if (resp != 0) {
            scope.launch { stopTransportFilesErrorTask(devId) }
            callback.onError("16012", "errorCode: $resp")
            return
        }
        L.i(TAG, "send stopTransportFiles success: seq:$seq")
    }

    /**
     * The transport is closed on the main dispatcher once the close command has been sent.
     */
    private fun closeDeviceApCallback(seq: Long, status: Int) {
        scope.launch(Dispatchers.Main) { closeDeviceApTask(seq, status) }
    }

    /**
     * Used by the network binder to turn a handle back into an Android Network.
     */
    private fun getNetworkByHandle(networkHandle: Long): Network? {
        return ThingNetworkBinder.findNetworkByHandle(
            ThingSmartSdk.getApplication(), networkHandle
        )
    }
    //endregion

    //region UDP callbacks

    /**
     * Processes data received over UDP for the current device.
     *
     * Parse errors are logged and not rethrown.
     *
     * @param data The raw byte array received from the device.
     */
    private suspend fun handleUdpData(data: ByteArray) {
        try {
            // The UDP session carries no device id, so the devId field decides whose callbacks are
            // answered.
            doOnUdpBytesReceived(data, devId)
        } catch (e: Exception) {
            L.e(TAG, "onDataReceived: parseResponseData error: ${e.message} ")
        }
    }

    /**
     * Waits for a file to be ready for transfer by registering a callback.
     *
     * This function registers a [FileReadyCallback] for the current device; the
     * callback starts the upload or reports the failure.
     *
     * @param fileInfo The information about the file to be transferred.
     */
    private fun waitForFileReadyResponse(fileInfo: FileInfoModel) {
        // Registered before the file info command goes out, so that a quick answer finds it.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            registerCallback(transferReadyCallbacks, transferReadyMutex, devId, FileReadyCallback(fileInfo))
        }
    }

    /**
     * UDP callback bridge.
     *
     * Forwards UDP file transfer callbacks to the listener registered for the device
     * and reports transfer statistics.
     */
    private val udpClientCallbackBridge = object : ClientFileTransferCallback {

        override fun onStart(fileId: String?, fileSize: Long) {
            run { // Always return early when null
                if (fileId == null) return
                L.i(TAG, "UDP callback onStart: fileId=$fileId, fileSize=$fileSize")
                // The start time is stored before the device lookup, so even an unmapped file gets
                // one.
                udpSeqMap[fileId] = System.currentTimeMillis()
                // return leaves onStart itself, since run is inline.
                val devId = fileIdToDevice[fileId] ?: return
                val listener: FileTransferListener? = udpListeners[devId]
                // The size is kept for later progress and completion reports.
                deviceSeqMap[fileId] = fileSize
                scope.launch(Dispatchers.Main) {
                    listener?.onFileTransfer(
                        devId, FileStatusInfo().apply {
                            this.fileId = fileId
                            this.fileSize = fileSize.toInt()
                            this.status = Status.Begin
                            this.reqType = ReqType.GET
                        }
                    )
                }
            }
        }

        // The client gives progress in percent and speed in KB/s. For example, a 2_000_000-byte
        // file at 37.5 reports 37%, a current size of 750_000, and 12.9 KB/s becomes 12 * 1024 =
        // 12288. Files missing from fileIdToDevice are ignored.
        override fun onProgress(fileId: String, progress: Float, speed: Float) {
            val devId = fileIdToDevice[fileId] ?: return
            val listener: FileTransferListener? = udpListeners[devId]
            val fileSize = deviceSeqMap[fileId] ?: 0L
            // Format as Int to remove extra decimals
            val progressInt = progress.toInt()
            val speedInt = speed.toInt()
            L.i(TAG, "UDP callback onProgress: fileId=$fileId, progress=$progressInt%, speed=$speedInt KB/s")
            scope.launch(Dispatchers.Main) {
                listener?.onFileTransfer(
                    devId, FileStatusInfo().apply {
                        this.fileId = fileId
                        this.status = Status.Working
                        this.progress = progressInt
                        this.fileSize = fileSize.toInt()
                        this.currentSize = (fileSize * progress / 100).toLong().toInt()
                        this.speed = (speedInt) * 1024
                        this.reqType = ReqType.GET
                    }
                )
            }
        }

        // Reports the outcome to statistics with channel type 1 and the time since onStart in
        // seconds (5_500 ms gives 5.5). It then notifies the listener on the main dispatcher,
        // drops the file's mappings and moves to the next queued file.
        override fun onCompletion(fileId: String, success: Boolean, msg: String, code: Int) {
            L.i(TAG, "UDP callback onCompletion: fileId=$fileId, success=$success, msg=$msg, code=$code")
            val devId = fileIdToDevice[fileId] ?: return
            val listener: FileTransferListener? = udpListeners[devId]
            val fileSize = deviceSeqMap[fileId] ?: 0L
            val status = if (success) Status.Success else Status.Failure
            val startTime = udpSeqMap[fileId] ?: null
            if (startTime != null) {
                // millis to seconds
                val duration = (System.currentTimeMillis() - startTime).toDouble() / 1000.0
                if (success) {
                    FileTransferStatHelper.reportSuccess(
                        devId,
                        getDeviceBean(devId)?.productId ?: "",
                        fileId,
                        1,
                        fileSize,
                        duration
                    )
                } else {
                    FileTransferStatHelper.reportFailure(
                        devId,
                        getDeviceBean(devId)?.productId ?: "",
                        fileId,
                        1,
                        fileSize,
                        duration,
                        "CODE: $code, MSG: $msg"
                    )
                }
            } else {
                // Without a start time no statistic is sent, but the listener is still told.
                L.w(TAG, "Lost buried data, unable to report, fileId: $fileId")
            }

            scope.launch(Dispatchers.Main) {
                notifyCompletionListener(
                    listener,
                    devId,
                    fileId,
                    status,
                    fileSize,
                    success,
                    msg,
                    code
                )
            }
            fileIdToDevice.remove(fileId)
            deviceSeqMap.remove(fileId)

            // Requests the next file, or ends the batch, from scope after this file's mappings are
            // gone.
            scope.launch { cleanupDevice(devId) }
        }
    }
    //endregion

    //region Command tasks
    internal fun getDeleteCallbacks() = deleteFileCallbacks

    internal fun getDeleteFileMutex() = deleteFileMutex

    internal fun getFileListCallbacks() = fileListCallbacks

    internal fun getFileListMutex() = fileListMutex

    /**
     * Sends over the AP's UDP session when isWifiSend, else over BLE; a timeout fails with
     * IOException("BLE send timeout").
     */
    suspend fun publishTransparentData(
        devId: String, data: ByteArray, timeout: Long, isWifiSend: Boolean = false
    ): Result<Unit> {
        // Without isWifiSend the command goes over BLE with a timeout. The UDP path below has no
        // timeout of its own and ends only by its send callback or by cancellation.
        if (!isWifiSend) return publishTransparentDataAsync(devId, data, timeout)
        return suspendCancellableCoroutine { cont ->
            sendByUdp(data, SendUdpCallback { seq, errorCode ->
                if (!cont.isActive) return@SendUdpCallback
                cont.resume(
                    if (errorCode == 0) Result.success(Unit)
                    else Result.failure(IOException("UDP send failed: seq:$seq, errorCode:$errorCode"))
                )
            })
        }
    }

    /**
     * After timeoutMs, resumes with the BLE send timeout failure unless a BLE result already did.
     * sendBleCommand tells timeouts apart by that exact message.
     */
    private suspend fun publishTimeoutTask(
        timeoutMs: Long, cont: CancellableContinuation<Result<Unit>>, devId: String
    ) {
        delay(timeoutMs)
        L.w(TAG, "publish to $devId timed out after $timeoutMs ms")
        if (cont.isActive) cont.resume(Result.failure(IOException("BLE send timeout")))
    }

    /**
     * The BLE send itself is not withdrawn; only the timer stops.
     */
    private fun publishCancelHandler(devId: String, taskJob: Job) {
        L.d(TAG, "publish to $devId cancelled")
        taskJob.cancel()
    }

    /** Ends the publish with the BLE send's outcome; the timeout task is cancelled either way. */
    private class TransparentDataCallback(
        val devId: String,
        val isCheck: Boolean,
        val taskJob: Job,
        val cont: CancellableContinuation<Result<Unit>>
    ) : OnBleSendChannelListener {
        /**
         * Cancelling taskJob first keeps the timeout from firing after a result.
         */
        override fun onSuccess() {
            taskJob.cancel()
            if (isCheck && !cont.isActive) return
            if (cont.isActive) cont.resume(Result.success(Unit))
        }

        /**
         * The failure carries the BLE code and message in its IOException.
         */
        override fun onFailure(code: Int, msg: String?) {
            taskJob.cancel()
            L.e(TAG, "publish to $devId failed: $code, $msg")
            if (cont.isActive) cont.resume(Result.failure(IOException("BLE send failed: $code, $msg")))
        }
    }

    /**
     * Waits for the device's answer: when none comes within timeoutMs the callback still registered
     * for devId gets errorCode. A reply cancels it through cancelTimeoutJob.
     */
    private suspend fun <T> awaitReply(
        devId: String,
        map: MutableMap<String, IThingResultCallback<T>>,
        mutex: Mutex,
        timeoutMs: Long,
        errorCode: String
    ) {
        // If no callback is pending (already answered or failed), no timer is armed.
        val waiting = mutex.withLock { map[devId] } ?: return
        val job = scope.launch {
            delay(timeoutMs)
            // Only this command's callback: a reply may have come before the job was stored.
            mutex.withLock { map.takeIf { it[devId] === waiting }?.remove(devId) }
                ?.onError(errorCode, ErrorMessageResolver().getErrorMessage(errorCode))
        }
        // put returns the device's previous timer, which is cancelled, so each device has one
        // timer. For example, a capability query sent while a file list waits cancels the list's
        // timer.
        timeoutJobs.put(devId, job)?.cancel()
    }

    private suspend fun <T> sendBleCommand(
        devId: String,
        map: MutableMap<String, IThingResultCallback<T>>,
        mutex: Mutex,
        callback: IThingResultCallback<T>,
        encoded: ByteArray,
        timeoutCode: String,
        errorCode: String
    ) {
        // Registered before sending, so a reply that arrives during the send finds it.
        registerCallback(map, mutex, devId, callback)
        // A failed send goes to handleBleErrorAsync with a flag telling a timeout from other
        // failures, plus both error codes.
        publishTransparentData(devId, encoded, TRANSFER_TIMEOUT_MS).onFailure { e ->
            handleBleErrorAsync(
                map, mutex, devId, e is IOException && e.message == "BLE send timeout", timeoutCode, errorCode, callback
            )
        }
        // Runs even after a failed send; if the callback is gone by then, no timer is armed.
        awaitReply(devId, map, mutex, LIST_TIMEOUT_MS, timeoutCode)
    }

    private suspend fun getDeviceFilesListTask(
        devId: String, filesCallback: IThingResultCallback<List<FileInfoModel>>, encoded: ByteArray
    ) {
        // After getDeviceFilesListSend, a missing command 2 reply fails any still-pending callback
        // with 16008 after LIST_TIMEOUT_MS.
        getDeviceFilesListSend(devId, filesCallback, encoded)
        awaitReply(devId, fileListCallbacks, fileListMutex, LIST_TIMEOUT_MS, "16008")
    }

    /**
     * Timeout code 16012, send error code 16011; openDeviceApTask below uses the same pair.
     */
    private suspend fun queryDeviceAbilitiesTask(
        devId: String, callback: IThingResultCallback<DeviceCapabilities>, encoded: ByteArray
    ) = sendBleCommand(devId, deviceCapabilityCallbacks, bleMutex, callback, encoded, "16012", "16011")

    private suspend fun openDeviceApTask(
        devId: String, apCallback: IThingResultCallback<APInfo>, encoded: ByteArray
    ) = sendBleCommand(devId, apInfoCallbacks, wifiConfigMutex, apCallback, encoded, "16012", "16011")

    /**
     * The ready callback is registered before the send. A failed send removes it and moves to the
     * next file. After a good send no timer is armed here, so the batch waits on the device's 18
     * or 19 reply.
     */
    private suspend fun sendFileInfoTask(fileInfo: FileInfoModel, cmdBytes: ByteArray) {
        waitForFileReadyResponse(fileInfo)
        publishTransparentDataAsync(devId, cmdBytes, TRANSFER_TIMEOUT_MS).onFailure { e ->
            removeCallback(transferReadyCallbacks, transferReadyMutex, devId)
            handleFileTransferError(fileInfo, "send file info failed: ${e.message}")
        }
    }

    /**
     * Registers through deleteDeviceFileRegister and arms the delete timeout, which fails with
     * 16012.
     */
    private suspend fun deleteDeviceFileTask(
        devId: String, callback: IThingResultCallback<List<FileResponse>>
    ) {
        deleteDeviceFileRegister(devId, callback)
        awaitReply(devId, deleteFileCallbacks, deleteFileMutex, DELETE_TIMEOUT_MS, "16012")
    }

    private suspend fun deleteDeviceFileBleTask(
        devId: String, encoded: ByteArray, callback: IThingResultCallback<List<FileResponse>>
    ) = deleteDeviceFileSend(devId, encoded, callback)

    /**
     * Clears the pending delete and its timer after a failed send or a stopped server.
     */
    private suspend fun deleteDeviceFileErrorTask(devId: String) {
        clearDeleteCallbacks(devId)
        cancelTimeoutJob(devId)
    }

    private suspend fun stopTransportFilesTask(
        devId: String, callback: IThingResultCallback<List<FileResponse>>
    ) {
        registerCallback(stopTransferCallbacks, cancelTransferMutex, devId, callback)
        // Stop requests over AP or LAN wait TRANSFER_TIMEOUT_MS for command 21, then fail with
        // 16012.
        awaitReply(devId, stopTransferCallbacks, cancelTransferMutex, TRANSFER_TIMEOUT_MS, "16012")
    }

    private suspend fun stopTransportFilesBleTask(
        devId: String, encoded: ByteArray, callback: IThingResultCallback<List<FileResponse>>
    ) = sendBleCommand(devId, stopTransferCallbacks, cancelTransferMutex, callback, encoded, "16012", "16011")

    /**
     * Clears the pending stop and its timer after a failed send.
     */
    private suspend fun stopTransportFilesErrorTask(devId: String) {
        removeCallback(stopTransferCallbacks, cancelTransferMutex, devId)
        cancelTimeoutJob(devId)
    }

    /** The device's AP is closed, or the command failed: the transport is closed either way. */
    private suspend fun closeDeviceApTask(seq: Long, status: Int) {
        // A non-zero send status is only logged, and the transport stays open.
        if (status != 0) {
            logCloseDeviceApError(seq, status)
            return
        }
        L.i(TAG, "closeDeviceAp sent: seq:$seq")
        closeTransport()
    }

    private suspend fun handleBleResponseTask(data: DeviceDataBean, devId: String) = processBleResponse(data, devId)

    /** UDP frames carry the command frame without the BLE header. */
    private suspend fun doOnUdpBytesReceived(data: ByteArray, devId: String) = dispatchBleCommand(data, devId)

    /** Reports the BLE upload of one file, then goes on with the next one. */
    private class StartFileUploadListener(
        val fileInfo: FileInfoModel, val startTime: Long, val filePath: String
    ) : DataCustomChannelSpeedListener {
        // Progress carries percent and speed from the data channel.
        override fun onProgress(progress: Int, speed: Int) = report(Status.Working, progress, speed)

        // Records the upload with channel type 0 and seconds since start (12_300 ms gives 12.3),
        // reports Success, then starts the next queued file.
        override fun onSuccess() {
            val duration = (System.currentTimeMillis() - startTime) / 1000.0
            FileTransferStatHelper.reportSuccess(
                devId, getDeviceBean(devId)?.productId ?: "", fileInfo.fileId, 0, fileInfo.fileSize.toLong(), duration
            )
            report(Status.Success, 100, 0)
            processNextFile(pendingFileQueue)
        }

        // Records the failure; handleFileTransferError then reports it and moves on.
        override fun onFail(code: Int, msg: String?) {
            val duration = (System.currentTimeMillis() - startTime) / 1000.0
            FileTransferStatHelper.reportFailure(
                devId, getDeviceBean(devId)?.productId ?: "", fileInfo.fileId, 0, fileInfo.fileSize.toLong(), duration,
                "CODE: $code, MSG: $msg"
            )
            handleFileTransferError(fileInfo, "[bleFileUpload] $code, $msg")
        }

        // currentSize is fileSize times progress over 100, computed in Long; for example, 50_000
        // at 40 gives 20_000. Long keeps sizes above about 21 MB from overflowing Int before the
        // division.
        private fun report(status: Status, progress: Int, speed: Int) {
            transferListener?.onFileTransfer(
                devId, FileStatusInfo(
                    fileId = fileInfo.fileId,
                    fileType = fileInfo.fileType.toInt(),
                    filePath = filePath,
                    fileSize = fileInfo.fileSize,
                    currentSize = (fileInfo.fileSize.toLong() * progress / 100).toInt(),
                    progress = progress,
                    speed = speed,
                    reqType = ReqType.PUT,
                    status = status
                )
            )
        }
    }

    /** Once the device's UDP file client is up, its files are fetched one by one. */
    private class UdpTransferListener(
        val listener: FileTransferListener, val devId: String, val files: List<FileInfoModel>
    ) : UdpModeListener {
        /**
         * Fills the per-device maps before requesting the first file, since processNextUdpFile and
         * the client callbacks read them.
         */
        override fun onStarted(clientId: Long) {
            udpClientIds[devId] = clientId
            udpListeners[devId] = listener
            udpQueues[devId] = ArrayDeque(files)
            processNextUdpFile(devId)
        }

        /**
         * Every file in the batch is reported failed with the client's code, then the batch ends.
         */
        override fun onError(code: Int, msg: String) {
            files.forEach {
                listener.onFileTransfer(
                    devId, FileStatusInfo(
                        fileId = it.fileId, status = Status.Failure, reqType = ReqType.GET, error = Error(code, msg)
                    )
                )
            }
            listener.onFinish(devId)
        }
    }

    /**
     * Stops any client already running for the device first. A negative handle is the error code
     * passed to onError.
     */
    private suspend fun startUdpModeTask(devId: String, config: UdpModeConfig, listener: UdpModeListener?) {
        stopUdpModeTask(devId)
        val clientId = ThingNetworkApi.startClient(
            config.aesKey, config.remoteIpAddress, config.remoteUdpPort, config.localUdpPort, config.fileDir,
            config.timeout, udpClientCallbackBridge
        )
        if (clientId < 0) {
            L.e(TAG, "start UDP mode of $devId failed")
            listener?.onError(clientId.toInt(), "UDP client start failed")
        } else {
            listener?.onStarted(clientId)
        }
    }

    /**
     * Removes the device's client, listener and queue; if there is no client, there is nothing to
     * stop.
     */
    private fun stopUdpModeTask(devId: String) {
        udpClientIds.remove(devId)?.let { ThingNetworkApi.stopClient(it) }
        udpListeners.remove(devId)
        udpQueues.remove(devId)
    }

    /** After a file ends: the next queued one, or the end of the batch. */
    private fun cleanupDevice(devId: String) = processNextUdpFile(devId)

    /**
     * A failure reports the size with zero progress plus the client's code and message; a success
     * reports the full size at 100%.
     */
    private fun notifyCompletionListener(
        listener: FileTransferListener?,
        devId: String,
        fileId: String,
        status: Status,
        fileSize: Long,
        success: Boolean,
        msg: String,
        code: Int
    ) {
        listener?.onFileTransfer(
            devId, FileStatusInfo(
                fileId = fileId,
                status = status,
                reqType = ReqType.GET,
                fileSize = fileSize.toInt(),
                currentSize = if (success) fileSize.toInt() else 0,
                progress = if (success) 100 else 0,
                error = if (success) null else Error(code, msg)
            )
        )
    }

    /** Hands the network binder's log to L. */
    private class NetworkCallback : ThingNetworkBinder.ILogProvider {
        /**
         * Info and error lines go to L under the binder's own tags.
         */
        override fun i(tag: String, msg: String) = L.i(tag, msg)

        override fun e(tag: String, msg: String) = L.e(tag, msg)
    }
    //endregion
}
