package com.calverex.smart.device.list.api.util

/** The update that [Throttle] runs, at most once a delay. */
fun interface ThrottleUpdate {
    fun update()
}

internal class DeviceListRecorder : Recorder("device-list")

internal class OpenDiyHomeRecorder : Recorder("DIYHome_open")
