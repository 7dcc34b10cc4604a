/*
 * Turns the device's answer to a BLE file-info command into the next upload step. A good answer
 * starts the data-channel upload of that file through FileTransfer. Any other answer, or an error,
 * reports the file as failed through handleFileTransferError, which then moves on to the next
 * queued file.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.sdk.device.filetrans.FileTransfer.TAG
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileResponse

class FileReadyCallback(private val fileInfo: FileInfoModel) : IThingResultCallback<List<FileResponse>> {
    override fun onSuccess(fileResponses: List<FileResponse>) {
        // Success needs exactly one response, and its code must be 0. For example, two responses
        // or a single code of 1 both fail the file.
        if (fileResponses.size == 1 && fileResponses[0].code.toInt() == 0) {
            L.i(TAG, "file ready success, startFileUpload")
            FileTransfer.startFileUpload(fileInfo)
        } else {
            L.e(TAG, "fileList size: ${fileResponses.size}, code for first: ${fileResponses.getOrNull(0)?.code?.toInt()}")
            FileTransfer.handleFileTransferError(fileInfo, "[publishTransparentDataAsync] File ready failed: " + fileInfo.fileName + ", code: " + fileResponses.getOrNull(0)?.code)
        }
    }

    override fun onError(errorCode: String, errorMsg: String) {
        FileTransfer.handleFileTransferError(fileInfo, "[publishTransparentDataAsync] File ready error: $errorCode, $errorMsg")
    }
}
