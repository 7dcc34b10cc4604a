package com.calverex.smart.activator.plug.mesosphere.api

/** Hears the add-device flow: devices added, a device's panel to open, the rooms changed. */
interface IThingDeviceActiveListener {
    fun onDevicesAdd(devIds: List<String?>?)

    fun onOpenDevicePanel(devId: String?)

    fun onRoomDataUpdate()
}
