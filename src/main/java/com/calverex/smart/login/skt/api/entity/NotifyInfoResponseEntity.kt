package com.calverex.smart.login.skt.api.entity

/** Whether the account still has no e-mail or mobile to be told through. */
open class NotifyInfoResponseEntity {
    var needBind: Boolean = false
    var account: String? = null
}
