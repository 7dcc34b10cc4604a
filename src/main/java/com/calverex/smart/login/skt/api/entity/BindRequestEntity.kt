package com.calverex.smart.login.skt.api.entity

/** Binding an e-mail or mobile number to the account, with the code sent to it. */
open class BindRequestEntity(
    var account: String?,
    var countryCode: String?,
    var code: String?
)
