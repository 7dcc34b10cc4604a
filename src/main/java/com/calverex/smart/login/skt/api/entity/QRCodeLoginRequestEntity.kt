package com.calverex.smart.login.skt.api.entity

/** The terminal logs in with its QR code token once a phone has allowed it. */
open class QRCodeLoginRequestEntity(var token: String?, var countryCode: String?)
