/*
 * Pairs the command channels and file channels a device lists; neither list has a default value.
 */
package com.calverex.smart.sdk.device.filetrans

data class DeviceCapabilities(
    val cmdChannels: List<CmdChannel>,
    val fileChannels: List<FileChannel>
)
