package com.calverex.smart.login.skt.api.entity

/** Asks for a login QR code token for this phone. */
open class QRCodeTokenRequestEntity(var countryCode: String?)
