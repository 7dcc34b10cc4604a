package com.calverex.smart.homepage.simple

/** Told when a device found by the automatic scan is ready to be added. */
interface DeviceReady {
    fun onDeviceReady()
}
