package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/** A fixed address for a device that joins a network without DHCP. */
class StaticIPConfig(
    var ipAddress: String? = null,
    var mask: String? = null,
    var gateway: String? = null,
    var dns: String? = null,
) : Serializable
