/*
 * Holds the contact details returned for a second login and can export them as a string map.
 */
package com.calverex.smart.login.skt.api.entity

open class TwiceLoginResponseEntity(
    var countryCode: String? = null,
    var mobile: String? = null,
    var email: String? = null
) {
    /**
     * The keys match the property names. Null values are kept, so the map always holds exactly
     * three entries.
     */
    fun toMap(): Map<String, String?> {
        val map = HashMap<String, String?>()
        map["email"] = email
        map["mobile"] = mobile
        map["countryCode"] = countryCode
        return map
    }
}
