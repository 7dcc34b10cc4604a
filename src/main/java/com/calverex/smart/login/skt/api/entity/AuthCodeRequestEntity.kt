/*
 * Bundles the type, account and country code for an auth-code request. The optional fields default
 * to null, to false, or to an empty ticket map.
 */
package com.calverex.smart.login.skt.api.entity

open class AuthCodeRequestEntity(
    var type: Int?,
    var account: String?,
    var countryCode: String?,
    var authCode: String? = null,
    var password: String? = null,
    var sid: String? = null,
    var isSupportCaptcha: Boolean = false,
    var ticket: Map<String, String?> = HashMap(),
)
