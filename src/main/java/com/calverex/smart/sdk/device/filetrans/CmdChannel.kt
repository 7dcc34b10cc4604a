package com.calverex.smart.sdk.device.filetrans

/** The channels a device takes file-transfer commands on. */
enum class CmdChannel {
    BLE,
    LAN,
    AP,
    UDP
}
