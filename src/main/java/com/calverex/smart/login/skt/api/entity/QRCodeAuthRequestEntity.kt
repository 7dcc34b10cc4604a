package com.calverex.smart.login.skt.api.entity

/** The logged-in phone lets the terminal of a scanned QR code log in to its account. */
open class QRCodeAuthRequestEntity(var token: String?)
