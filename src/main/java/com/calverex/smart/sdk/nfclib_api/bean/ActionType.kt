package com.calverex.smart.sdk.nfclib_api.bean

/** What storing an [NfcCardAction] does with the card: keep it for the device, or drop it. */
enum class ActionType {
    ADD,
    REMOVE
}
