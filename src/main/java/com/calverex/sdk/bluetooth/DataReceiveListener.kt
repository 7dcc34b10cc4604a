package com.calverex.sdk.bluetooth

/** Hears the frames of one parent command that a device sends on its BLE transfer channel. */
interface DataReceiveListener {
    fun onReceiveError(subCmd: Int, error: String?): Boolean

    fun onReceiveComplete(subCmd: Int, data: ByteArray): Boolean

    fun subCmd(): Int

    fun parentCmd(): Int
}
