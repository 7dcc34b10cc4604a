package com.calverex.smart.gallery.preview.tool.download

/** The outcome of a picture download: the saved file, a failure, or progress in whole percent. */
abstract class IDownloadResult {
    abstract fun onDownloadSuccess(filePah: String)

    abstract fun onDownloadFailed()

    abstract fun onDownloadProgress(progress: Int)
}
