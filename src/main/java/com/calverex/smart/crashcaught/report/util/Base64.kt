package com.calverex.smart.crashcaught.report.util

/** Base64 text of bytes (no line breaks), as the crash reports carry their payloads. */
object Base64 {
    @JvmStatic
    fun encodeBase64(bytes: ByteArray?): ByteArray =
        if (bytes == null) ByteArray(0) else java.util.Base64.getEncoder().encode(bytes)
}
