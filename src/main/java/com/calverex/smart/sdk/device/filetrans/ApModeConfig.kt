/*
 * Holds AP-mode connection settings: an optional PSK identity and key, a required UDP key, and
 * ports and a timeout with preset defaults.
 */
package com.calverex.smart.sdk.device.filetrans

data class ApModeConfig(

    var pskId: String? = null,
    var pskKey: String? = null,
    var udpSecureKey: String,
    var localUdpPort: Int = 7666,
    var httpPort: Int = 7443,
    var remoteUdpPort: Int = 7667,
    var remoteIpAddress: String? = null,
    var fileRemotePort: Int = 7668,
    var fileLocalPort: Int = 7665,
    var httpServerTimeout: Int = 1200
)
