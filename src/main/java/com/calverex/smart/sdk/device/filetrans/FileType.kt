package com.calverex.smart.sdk.device.filetrans

/** The kind of files a list request asks for, as the device's one-byte file type. */
data class FileType(val value: Byte)
