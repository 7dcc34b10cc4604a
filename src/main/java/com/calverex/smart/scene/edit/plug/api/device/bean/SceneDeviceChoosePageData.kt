/*
 * Pairs one room with the devices in it, and the device list may be null.
 */
package com.calverex.smart.scene.edit.plug.api.device.bean

data class SceneDeviceChoosePageData(val sceneRoomData: SceneRoomData,
                                     val sceneDeviceData: List<SceneDeviceData>?)
