/*
 * Routes device and group lookups through the extension service of one shared scene service. It
 * also decides whether a single device or a whole group is reachable locally, judging a device by
 * its communication device when that device can be found.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * Device lookups and local-online checks.
 */
object DeviceUtil {

    /**
     * Created on first access and reused by every lookup in this object afterwards.
     */
    val sceneService: ISceneService by lazy {
        createSceneService()
    }

    fun getDevice(deviceId: String): DeviceBean? {
        return sceneService.extService().getDevice(deviceId)
    }

    fun queryDevice(deviceId: String, callback: IThingDataCallback<DeviceBean>) {
        sceneService.extService().queryDevice(deviceId, callback)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return sceneService.extService().getGroupDevices(groupId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return sceneService.extService().getGroupDevice(groupId)
    }

    fun isDeviceLocalOnline(device: DeviceBean): Boolean {
        // prefer the state of the communication (gateway) device when it is known
        val communicationDevice = device.communicationId?.let { getDevice(it) }
        // When a communication device resolves, its flag decides the result and the device's own
        // flag is ignored. Example: a device online locally whose communication device reports
        // false yields false.
        val localOnline = if (communicationDevice != null) {
            communicationDevice.isLocalOnline
        } else {
            device.isLocalOnline
        }

        return localOnline
    }

    /**
     * A null or empty member list yields false. Otherwise every member must pass
     * isDeviceLocalOnline, so a single member that is not locally online makes the group false.
     */
    fun isGroupDeviceLocalOnline(groupId: Long): Boolean {
        getGroupDevices(groupId)?.let { devices ->
            return devices.isNotEmpty() && devices.all { device ->
                isDeviceLocalOnline(device)
            }
        } ?: return false
    }
}
