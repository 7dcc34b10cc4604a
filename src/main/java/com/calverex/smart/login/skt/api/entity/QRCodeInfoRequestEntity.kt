package com.calverex.smart.login.skt.api.entity

/** What a scanned login QR code (its token) asks for. */
open class QRCodeInfoRequestEntity(var token: String?)
