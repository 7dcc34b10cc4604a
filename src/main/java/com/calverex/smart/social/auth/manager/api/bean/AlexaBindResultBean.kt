package com.calverex.smart.social.auth.manager.api.bean

/** How the account links to Alexa: through the Amazon app (isAppAccountLink) or the web page at defaultUrl. */
class AlexaBindResultBean {
    var isAppAccountLink: Boolean = false
    var defaultUrl: String? = null
}
