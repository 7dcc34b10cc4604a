/*
 * Holds the username, password and country code for a login; mfaCode stays null unless it is
 * given.
 */
package com.calverex.smart.login.skt.api.entity

open class LoginRequestEntity(
    var username: String?,
    var password: String?,
    var countryCode: String?,
    var mfaCode: String? = null,
)
