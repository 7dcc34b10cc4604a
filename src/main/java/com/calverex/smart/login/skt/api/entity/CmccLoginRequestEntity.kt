/*
 * Carries an access token for a login request, with type defaulting to "sim" and countryCode to
 * "86".
 */
package com.calverex.smart.login.skt.api.entity

open class CmccLoginRequestEntity @JvmOverloads constructor(
    var accessToken: String?,
    var extraInfo: String? = null,
    var type: String? = "sim",
    var countryCode: String? = "86"
)
