package com.calverex.smart.sdk.device.filetrans

/** The stage of one file's transfer. */
enum class Status {
    Begin,
    Working,
    Success,
    Failure
}
