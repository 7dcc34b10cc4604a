package com.calverex.smart.scene.edit.plug.api.device.bean

/** A device or group that the device-choice page lists. */
class SceneDeviceData
