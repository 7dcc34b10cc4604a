package com.calverex.smart.sdk.device.filetrans

/**
 * Every field is mutable; changing one breaks lookups where the instance is a hash key.
 */
data class UdpModeConfig(
    var aesKey: String, // AES加解密密钥
    var remoteIpAddress: String, // IP Address
    var remoteUdpPort: Int, // Udp Port
    var localUdpPort: Int, // 手机本地监听 Udp Port
    var fileDir: String, // File Dir
    var timeout: Int = 30
) {
    // Equal only to instances of exactly this class
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UdpModeConfig

        // contentEquals on a String compares characters, so this matches the generated hashCode.
        if (!aesKey.contentEquals(other.aesKey)) return false
        if (remoteIpAddress != other.remoteIpAddress) return false
        if (remoteUdpPort != other.remoteUdpPort) return false
        if (localUdpPort != other.localUdpPort) return false
        if (fileDir != other.fileDir) return false
        return timeout == other.timeout
    }
}
