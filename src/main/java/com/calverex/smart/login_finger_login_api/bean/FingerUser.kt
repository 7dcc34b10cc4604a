package com.calverex.smart.login_finger_login_api.bean

/** The account that logged in last, as fingerprint login keeps it. */
class FingerUser {
    var uid: String = ""
    var userName: String? = null
}
