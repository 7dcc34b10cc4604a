package com.calverex.smart.sdk.nfclib_api.utils

/** NFC state as [NfcCheckUtils.getNfcStatus] reports it. */
enum class NfcStatus {
    ENABLED,
    DISABLED,
    NOT_SUPPORTED,
    PERMISSION_DENIED
}
