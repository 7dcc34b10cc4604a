package com.calverex.smart.sdk.nfclib_api.callback

/** Receives each state of an NFC operation. */
fun interface StateCallback<T> {
    fun onStateChanged(state: T)
}
