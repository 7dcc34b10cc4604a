package com.calverex.smart.login.skt.api.entity

/** A password the user typed, with the account it is for (empty: the logged-in user). */
open class PasswordInputEntity @JvmOverloads constructor(
    var password: String?,
    var account: String? = null,
    var countryCode: String? = null
)
