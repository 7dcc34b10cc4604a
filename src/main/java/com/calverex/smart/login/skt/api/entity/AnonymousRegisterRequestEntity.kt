/*
 * Carries the country code and name for an anonymous registration request.
 */
package com.calverex.smart.login.skt.api.entity

open class AnonymousRegisterRequestEntity @JvmOverloads constructor(
    var countryCode: String?,
    var countryName: String?,
    @Deprecated("not use")
    var nickName: String = ""
)
