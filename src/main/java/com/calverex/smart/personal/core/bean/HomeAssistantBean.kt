package com.calverex.smart.personal.core.bean

/** The user's Home Assistant authorisations. */
class HomeAssistantBean {
    var authorizationDetails: List<AuthorizationDetail>? = null

    class AuthorizationDetail {
        var authTime: Long = 0
    }
}
