package com.calverex.sdk.bluetooth

/** Advertises packets over the phone's BLE radio. */
interface BleAdvertiseManager {
    /** Advertises data on the channel type for sendTime milliseconds. */
    fun startAdvertise(type: Int, data: ByteArray, sendTime: Int, callback: IResultCallback?)

    interface IResultCallback {
        fun onSuccess()

        fun onError(message: String?)

        fun onMessage(message: String?)
    }
}
