package com.calverex.smart.sdk.internal.exception

/** An NFC library error with its numeric code (1001 cloud info, 1002 base URL, 1003 other). */
class NfcException(val code: Int, message: String) : NfcLibException(message)
