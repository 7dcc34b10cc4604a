package com.calverex.sdk.ble.core.protocol.api

/** The outcome of an action on a BLE link: its result, or an error code and message. */
interface ActionResponse<T> {
    fun onSuccess(result: T)

    fun onError(code: Int, msg: String)
}
