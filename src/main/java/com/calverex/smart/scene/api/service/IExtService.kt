/*
 * Mixes synchronous lookups of devices and groups, whose nullable returns must be checked, with
 * callback-based requests, listener registration, gid/sid bookkeeping for standard scenes,
 * room-rule edits and geofence management.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

interface IExtService {
    fun getGroupDevice(groupId: Long): GroupBean?
    fun getDevice(deviceId: String): DeviceBean?
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean
    fun getGroupDevices(groupId: Long): List<DeviceBean>?
    fun getDeviceNodeId(deviceId: String): String?
    fun getDeviceCommunication(deviceId: String): String?

    fun queryDevice(deviceId: String, callback: IThingDataCallback<DeviceBean>)


    /**
     * Register Gateway Mqtt Listener        注册网关场景回调监听
     */
    fun registerGwMqttListener(listener: (Int, String, List<String>, List<Int>) -> Unit)

    /**
     * Takes no argument, unlike registerGwMqttListener, whose lambda gets an Int, a String, a list
     * of Strings and a list of Ints.
     */
    fun unRegisterGwMqttListener()

    fun registerDeviceListener(deviceId: String, listener: ((String, String) -> Unit))
    fun unRegisterDevListener(deviceId: String)

    /**
     * Answers synchronously from the device id and an executor property map whose values may be
     * null.
     */
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any?>): Boolean
    fun isModeWR(devId: String, executorProperty: Map<String, Any?>): Boolean
    fun executeDeviceDp(action: SceneAction)
    fun getSceneStyle(callback: IResultCallback<SceneStyle>?)
    fun getGuideBannerAll(callback: IResultCallback<BannerList>?)

    /**
     * Paired with clearGidSid, which takes the same cids list and StandardSceneInfo.
     */
    fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo)
    fun clearGidSid(cids: List<String>, sidGid: StandardSceneInfo)

    fun removeAllGeofence()
    /**
     * ruleIds is one String rather than a list, as in sortRoomRule.
     */
    fun removeRoomRules(
        relationId: Long,
        roomId: String,
        ruleIds: String,
        listener: IResultCallback<Boolean>?
    )

    fun sortRoomRule(
        relationId: Long,
        roomId: String,
        ruleIds: String,
        listener: IResultCallback<Boolean>?
    )

    fun resetGeofence()
    /**
     * Adding needs the full SceneCondition, while removeGeofence needs only its id, and both
     * listeners default to null.
     */
    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>? = null)
    fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>? = null)

    fun onDestroy()
}
