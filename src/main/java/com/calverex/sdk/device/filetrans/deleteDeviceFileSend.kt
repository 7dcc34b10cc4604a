/*
 * Sends a delete command's bytes to a device over BLE with an 8-second timeout. On failure, it
 * removes the device's entry from the delete-callback map and reports an error. It does not
 * register the callback itself; deleteDeviceFileRegister adds that entry.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.device.filetrans.FileResponse

import java.io.IOException

/**
 * Asynchronously wrap and send commands via publishTransparentData.
 */
public suspend fun deleteDeviceFileSend(
    devId: String,
    data: ByteArray,
    resultCallback: IThingResultCallback<List<FileResponse>>
) {
    // A timeout counts only when the failure is an IOException whose message is exactly "BLE send
    // timeout". That case reports "16012"; any other failure reports "16006".
    FileTransfer.publishTransparentData(
        devId = devId,
        data = data,
        timeout = 8000L
    ).onFailure { e ->
        handleBleErrorAsync(
            deviceId = devId,
            errorType = "16012",
            errorCode = "16006",
            callbackMapMutex = FileTransfer.getDeleteFileMutex(),
            callbackMap = FileTransfer.getDeleteCallbacks(),
            resultCallback = resultCallback,
            isTimeout = e is IOException && e.message == "BLE send timeout"
        )
    }
}
