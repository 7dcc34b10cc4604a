/*
 * Turns a file-transfer error code into fixed English text.
 */
package com.calverex.sdk.device

/** The text of the file-transfer error codes. */
class ErrorMessageResolver {
    /**
     * Unlisted codes fall back to the code itself, so "99" gives "error 99".
     */
    fun getErrorMessage(code: String): String = when (code) {
        "16002" -> "get device file list failed"
        "16006" -> "delete device file failed"
        "16008" -> "get device file list timeout"
        "16011" -> "send command failed"
        "16012" -> "device did not answer in time"
        "16014" -> "transfer channel not started"
        else -> "error $code"
    }
}
