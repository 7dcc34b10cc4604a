package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress

/** Hears how much of a request body has been written. */
interface ProgressRequestListener {
    fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean)
}
