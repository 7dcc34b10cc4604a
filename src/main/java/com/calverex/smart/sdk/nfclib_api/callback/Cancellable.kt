package com.calverex.smart.sdk.nfclib_api.callback

/** Stops a running NFC operation. */
fun interface Cancellable {
    fun cancel()
}
