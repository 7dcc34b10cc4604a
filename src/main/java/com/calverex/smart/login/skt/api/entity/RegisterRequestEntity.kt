package com.calverex.smart.login.skt.api.entity

/** An account to register: e-mail (or phone), password and the verification code sent to it. */
open class RegisterRequestEntity(
    var account: String?,
    var password: String?,
    var countryCode: String?,
    var code: String?,
)
