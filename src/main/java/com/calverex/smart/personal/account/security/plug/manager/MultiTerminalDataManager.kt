/*
 * A singleton holding an expiry time and a logout code; clearData restores both defaults.
 */
package com.calverex.smart.personal.account.security.plug.manager

object MultiTerminalDataManager {

    var expireTime : Long = 0

    var loginOutCode = ""

    fun clearData(){
        expireTime = 0
        loginOutCode = ""
    }
}
