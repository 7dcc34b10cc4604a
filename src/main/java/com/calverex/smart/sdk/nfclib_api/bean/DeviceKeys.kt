package com.calverex.smart.sdk.nfclib_api.bean

/**
 * Device key info.
 */
data class DeviceKeys(
    val ownerId: String,
    val localKey: String,
    val secKey: String
)
