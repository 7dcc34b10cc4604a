package com.calverex.smart.sdk.device.filetrans

/** Events of one batch of files: each file's stages, then the end of the batch. */
interface FileTransferListener {
    fun onFileTransfer(devId: String, fileStatusInfo: FileStatusInfo)

    fun onFinish(devId: String)
}
