package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.download

/** Hears how much of a response body has been read. */
interface ProgressListener {
    fun onResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean)
}
