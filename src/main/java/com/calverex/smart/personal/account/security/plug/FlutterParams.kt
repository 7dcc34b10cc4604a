/*
 * Bundle keys that the FlutterRoute helpers use when passing arguments to routed screens.
 */
package com.calverex.smart.personal.account.security.plug

class FlutterParams {
    companion object {
        const val ACCOUNT = "account"
        const val COUNTRY_CODE = "countryCode"
        const val VIEW_TYPE = "viewType"
        const val CHANGE_TYPE = "changeType"
        const val MOBILE = "mobile"
        const val EMAIL = "email"
    }
}
