package com.calverex.sdk.device.filetrans

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.device.filetrans.FileResponse

/**
 * Asynchronously register the callback into deleteCallbacks.
 */
public suspend fun deleteDeviceFileRegister(
    devId: String,
    resultCallback: IThingResultCallback<List<FileResponse>>
) {
    // Delete callbacks are guarded by the delete-file mutex, the same lock used when sending,
    // answering and clearing them.
    FileTransfer.registerCallback(
        map = FileTransfer.getDeleteCallbacks(),
        mutex = FileTransfer.getDeleteFileMutex(),
        key = devId,
        value = resultCallback
    )
}
