package com.calverex.smart.sdk.device.filetrans

/** The direction of a transfer: GET from the device, PUT to it. */
enum class ReqType {
    GET,
    PUT
}
