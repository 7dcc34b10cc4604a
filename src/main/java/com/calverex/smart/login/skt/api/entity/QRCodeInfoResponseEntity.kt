package com.calverex.smart.login.skt.api.entity

/** The terminal that shows a login QR code, and whether the code still holds. */
open class QRCodeInfoResponseEntity {
    var token: String? = null
    var terminal: String? = null
    var expireTime: Long = 0
}
