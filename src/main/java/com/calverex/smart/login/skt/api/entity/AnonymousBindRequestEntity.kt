package com.calverex.smart.login.skt.api.entity

/** Turning a guest account into a real one: the account, its code and a password. */
open class AnonymousBindRequestEntity(
    var account: String?,
    var countryCode: String?,
    var code: String?,
    var password: String?
)
