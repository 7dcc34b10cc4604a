package com.calverex.sdk.device.filetrans

/**
 * Asynchronously remove the callback for a specific deviceId.
 */
public suspend fun clearDeleteCallbacks(devId: String) {
    // Uses the delete-file mutex, matching the lock used when delete callbacks are registered.
    FileTransfer.removeCallback(
        map = FileTransfer.getDeleteCallbacks(),
        mutex = FileTransfer.getDeleteFileMutex(),
        key = devId
    )
}
