package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/** The mobile-network access point that a 4G device is paired with: the operator, APN, user and password. */
class ApnInfoActiveBean(
    var apnCompany: String? = null,
    var apnName: String? = null,
    var apnUsername: String? = null,
    var apnPwd: String? = null,
) : Serializable
