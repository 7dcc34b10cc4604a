package com.calverex.sdk.device.filetrans

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.callback.ClientFileTransferCallback
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.FileTransferListener
import com.calverex.smart.sdk.device.filetrans.ReqType
import com.calverex.smart.sdk.device.filetrans.Status
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FileTransfer {

    /**
     * Processes data received over UDP for the current device.
     *
     * Parse errors are logged and not rethrown.
     *
     * @param data The raw byte array received from the device.
     */
    private suspend fun handleUdpData(data: ByteArray) {
        try {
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
        // The launch returns at once, so this function returns before the callback is registered.
        coroutineScope.launch {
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
            // The return inside the inline run exits onStart itself, not just the block.
            run { // Always return early when null
                if (fileId == null) return
                L.i(TAG, "UDP callback onStart: fileId=$fileId, fileSize=$fileSize")
                // The start time is stored before the device lookup, so onCompletion can compute a
                // duration for any fileId that reached here.
                udpSeqMap[fileId] = System.currentTimeMillis()
                val devId = fileIdToDevice[fileId] ?: return
                val listener: FileTransferListener? = udpListeners[devId]
                // Progress and completion read the size from here and fall back to 0 when onStart
                // never stored it.
                deviceSeqMap[fileId] = fileSize
                // The listener is read now and delivered on the main thread; with no listener
                // registered, nothing is sent.
                coroutineScope.launch(Dispatchers.Main) {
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

        override fun onProgress(fileId: String, progress: Float, speed: Float) {
            val devId = fileIdToDevice[fileId] ?: return
            val listener: FileTransferListener? = udpListeners[devId]
            val fileSize = deviceSeqMap[fileId] ?: 0L
            // Format as Int to remove extra decimals
            val progressInt = progress.toInt()
            val speedInt = speed.toInt()
            L.i(TAG, "UDP callback onProgress: fileId=$fileId, progress=$progressInt%, speed=$speedInt KB/s")
            coroutineScope.launch(Dispatchers.Main) {
                listener?.onFileTransfer(
                    devId, FileStatusInfo().apply {
                        this.fileId = fileId
                        this.status = Status.Working
                        this.progress = progressInt
                        this.fileSize = fileSize.toInt()
                        this.currentSize = (fileSize * progress).toLong().toInt()
                        // The log reports KB/s, and this scales it to bytes per second after
                        // dropping the decimals, e.g. 12.7 → 12 → 12288.
                        this.speed = (speedInt) * 1024
                        this.reqType = ReqType.GET
                    }
                )
            }
        }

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
                // With no start time, no statistics are reported, but the listener below is still
                // notified.
                L.w(TAG, "Lost buried data, unable to report, fileId: $fileId")
            }

            // The listener and size were captured above, so clearing the maps below does not
            // affect this notification.
            coroutineScope.launch(Dispatchers.Main) {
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
            // Once removed, later callbacks for this fileId fail the device lookup and return
            // early.
            fileIdToDevice.remove(fileId)
            deviceSeqMap.remove(fileId)

            // This runs in its own coroutine, so it is not ordered against the main-thread
            // notification.
            coroutineScope.launch { cleanupDevice(devId) }
        }
    }

}
