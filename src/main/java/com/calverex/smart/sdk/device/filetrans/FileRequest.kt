/*
 * Asks for count files of one FileType, starting from offset.
 */
package com.calverex.smart.sdk.device.filetrans

data class FileRequest(val type: FileType, val offset: Int, val count: Int)
