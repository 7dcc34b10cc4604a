package com.calverex.sdk.yu.api

/** The work station that the Yu heartbeat helpers report to. */
interface IYuWorkStation {
    fun isRunning(): Boolean

    fun sendHeartbeat()

    /** A node device missed its heartbeats. */
    fun offlineYuDevice(deviceId: String)
}
