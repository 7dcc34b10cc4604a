package com.calverex.smart.sdk.internal.exception

/** BLE transparent-data publishing failed with the BLE layer's code. */
class BlePublishTransDataException(val code: Int, message: String) : NfcLibException(message)
