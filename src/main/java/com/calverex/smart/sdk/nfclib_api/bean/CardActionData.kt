package com.calverex.smart.sdk.nfclib_api.bean

/** Parsed card-action record. */
data class CardActionData(
    val uid: String,
    val protocolVersion: String,
    val actionType: Int,
    val subType: Int,
    val customData: CcData? = null
)
