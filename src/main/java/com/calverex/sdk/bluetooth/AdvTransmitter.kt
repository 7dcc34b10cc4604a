package com.calverex.sdk.bluetooth

/** Sends a command to a device that is not connected, by advertising it for a while. */
interface AdvTransmitter {
    fun advertise(macAddress: String, cmd: Int, data: ByteArray? = null, duration: Long)
}
