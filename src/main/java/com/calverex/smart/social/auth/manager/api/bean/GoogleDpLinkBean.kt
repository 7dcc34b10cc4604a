package com.calverex.smart.social.auth.manager.api.bean

/**
 * How the account links to Google Home: by deep link (linkUrl, with the skill's name; isBind: not
 * linked yet) or the web page at defaultUrl.
 */
class GoogleDpLinkBean {
    var isSupportDeepLink: Boolean = false
    var isBind: Boolean = false
    var linkUrl: String? = null
    var defaultUrl: String? = null
    var skillName: String? = null
}
