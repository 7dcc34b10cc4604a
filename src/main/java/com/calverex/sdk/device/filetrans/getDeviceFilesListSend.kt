/*
 * Requests a device's file list. It first registers the caller's callback under the device id in
 * the file-list map, guarded by the file-list mutex, then publishes the command bytes with a
 * 6-second timeout. If publishing fails, the same entry is removed and the callback receives an
 * error code.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.device.filetrans.FileInfoModel

import java.io.IOException

/**
 * Asynchronously wrap and send commands via publishTransparentData.
 */
public suspend fun getDeviceFilesListSend(
    devId: String,
    resultCallback: IThingResultCallback<List<FileInfoModel>>,
    data: ByteArray
) {
    // The callback is registered before publishing, so the failure handler below finds and removes
    // this entry under the same mutex.
    FileTransfer.registerCallback(
        map = FileTransfer.getFileListCallbacks(),
        mutex = FileTransfer.getFileListMutex(),
        key = devId,
        value = resultCallback
    )

    // isWifiSend = false keeps the send on BLE. A timeout IOException yields "16008"; any other
    // failure yields "16002".
    FileTransfer.publishTransparentData(
        devId = devId,
        data = data,
        timeout = 6000L,
        isWifiSend = false
    ).onFailure { e ->
        handleBleErrorAsync(
            deviceId = devId,
            errorType = "16008",
            errorCode = "16002",
            callbackMapMutex = FileTransfer.getFileListMutex(),
            callbackMap = FileTransfer.getFileListCallbacks(),
            resultCallback = resultCallback,
            isTimeout = e is IOException && e.message == "BLE send timeout"
        )
    }
}
