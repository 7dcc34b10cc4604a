package com.calverex.smart.sdk.device.filetrans

/** The channels a device moves file data on. */
enum class FileChannel {
    HttpsPsk,
    Ble,
    Http
}
