package com.calverex.smart.sdk.device.filetrans

/** The phone's local file server: whether it started (with the reason when not), and when it stopped. */
interface FileServerListener {
    fun onStart(success: Boolean, msg: String?)

    fun onStopped()
}
