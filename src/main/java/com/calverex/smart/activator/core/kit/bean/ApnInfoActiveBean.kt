package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/** The mobile-network access point that a 4G device is paired with. */
class ApnInfoActiveBean(
    var apn: String? = null,
    var userName: String? = null,
    var password: String? = null,
) : Serializable
