package com.calverex.smart.login.skt.api.entity

/** Resetting a password with the verification code sent to the account. */
open class PasswordRequestEntity(
    var account: String?,
    var countryCode: String?,
    var code: String?,
    var newPassword: String?
)
