package com.calverex.smart.sdk.nfclib_api.callback

/** Receives generated NFC data, or the error code and message. */
interface NfcDataCallback {
    fun onSuccess(data: ByteArray)

    fun onFailure(code: Int, message: String?)
}
