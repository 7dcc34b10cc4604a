/*
 * Carries one file's result code, keyed by byte type and id.
 */
package com.calverex.smart.sdk.device.filetrans

data class FileResponse(val type: Byte, val id: String, val code: Byte)
