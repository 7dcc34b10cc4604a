package com.calverex.smart.sdk.device.filetrans

/** The UDP file mode with a device: its client is ready (with its id), or could not start. */
interface UdpModeListener {
    fun onStarted(clientId: Long)

    fun onError(code: Int, msg: String)
}
