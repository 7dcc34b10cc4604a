/*
 * Serves the scene extension API as a singleton with two paths. Scene style, guide banners and
 * room-rule sorting or removal go through one shared SceneBusiness, and its ResultListener is
 * adapted to the caller's IResultCallback. Device lookups, device and gateway listeners,
 * data-point execution and geofence calls are passed straight to DeviceUtil or GeofenceUtil and
 * return whatever those give. The object keeps no state besides the SceneBusiness, so calls need
 * no fixed order.
 */
package com.calverex.smart.scene.lib.service.ext

import android.annotation.SuppressLint
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IExtService
import com.calverex.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.lib.util.GeofenceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * 拓展API
 */
@SuppressLint("ThingCheckDestroy")
object ExtService : IExtService {

    /**
     * Built once, when the object is first accessed, and reused by every request method here.
     * onDestroy leaves it in place.
     */
    private val extBusiness = SceneBusiness()

    /**
     * The result arrives later through callback. On success only the parsed data is forwarded, and
     * the response and message are dropped. If callback is null, the request is still sent and its
     * result is discarded.
     */
    override fun getSceneStyle(callback: IResultCallback<SceneStyle>?) {
        extBusiness.getSceneStyle(object : Business.ResultListener<SceneStyle> {
            override fun onSuccess(response: BusinessResponse?, data: SceneStyle, message: String?) {
                callback?.onSuccess(data)
            }

            // A failure passes on only errorCode and errorMsg. A null response gives onError(null,
            // null), and any partial data or message is ignored. Every SceneBusiness call in this
            // object uses the same adapter shape.
            override fun onFailure(response: BusinessResponse?, data: SceneStyle?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun getGuideBannerAll(callback: IResultCallback<BannerList>?) {
        extBusiness.getGuideBannerAll(object : Business.ResultListener<BannerList> {
            override fun onSuccess(response: BusinessResponse?, data: BannerList, message: String?) {
                callback?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: BannerList?, message: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    /**
     * Reports through callback, while getDevice below returns DeviceUtil's result directly and may
     * return null.
     */
    override fun queryDevice(deviceId: String, callback: IThingDataCallback<DeviceBean>) {
        DeviceUtil.queryDevice(deviceId, callback)
    }

    override fun getDevice(deviceId: String): DeviceBean? {
        return DeviceUtil.getDevice(deviceId)
    }

    override fun getGroupDevice(groupId: Long): GroupBean? {
        return DeviceUtil.getGroupDevice(groupId)
    }

    override fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return DeviceUtil.getGroupDevices(groupId)
    }

    /**
     * Empty. It does not call unRegisterDevListener, unRegisterGwMqttListener or any geofence
     * removal, so callers must undo those themselves.
     */
    override fun onDestroy() {
    }

    override fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>?) {
        GeofenceUtil.addGeofence(geofenceCondition, listener)
    }

    /**
     * The lambda gets the device id and its data points as a string. The same deviceId is the key
     * that unRegisterDevListener uses to remove it.
     */
    override fun registerDeviceListener(deviceId: String, listener: (devId: String, dps: String) -> Unit): Unit {
        DeviceUtil.registerDeviceListener(deviceId, listener)
    }

    override fun unRegisterDevListener(deviceId: String) {
        DeviceUtil.unRegisterDevListener(deviceId)
    }

    /**
     * The gateway listener is registered without an id, and unRegisterGwMqttListener likewise
     * takes no argument.
     */
    override fun registerGwMqttListener(listener: (devId: Int, protocol: String, dids: List<String>, dps: List<Int>) -> Unit): Unit {
        DeviceUtil.registerGwMqttListener(listener)
    }

    override fun unRegisterGwMqttListener() {
        DeviceUtil.unRegisterGwMqttListener()
    }

    override fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>?) {
        GeofenceUtil.removeGeofence(geofenceId, listener)
    }

    override fun removeAllGeofence() {
        GeofenceUtil.removeAllGeofence()
    }

    override fun resetGeofence() {
        GeofenceUtil.resetGeofence()
    }

    override fun groupHasDevice(
        action: SceneAction,
        deviceId: String
    ): Boolean {
        return DeviceUtil.groupHasDevice(action, deviceId = deviceId)
    }

    override fun executeDeviceDp(action: SceneAction) {
        DeviceUtil.executeDeviceDp(action)
    }

    /**
     * isModeWR and isDeviceDpOk both take a device id plus an executor property map whose values
     * may be null, and both return DeviceUtil's boolean unchanged.
     */
    override fun isModeWR(
        devId: String,
        executorProperty: Map<String, Any?>
    ): Boolean {
        return DeviceUtil.isModeWR(devId, executorProperty)
    }

    override fun getDeviceNodeId(deviceId: String): String? {
        return DeviceUtil.getDeviceNodeId(deviceId)
    }

    override fun getDeviceCommunication(deviceId: String): String? {
        return DeviceUtil.getDeviceCommunication(deviceId)
    }

    override fun isDeviceDpOk(
        devId: String,
        executorProperty: Map<String, Any?>
    ): Boolean {
        return DeviceUtil.isDeviceDpOk(devId, executorProperty)
    }

    /**
     * addGidSid and clearGidSid take the same cids list and StandardSceneInfo and differ only in
     * the DeviceUtil method they call.
     */
    override fun addGidSid(
        cids: List<String>,
        sidGid: StandardSceneInfo
    ) {
        DeviceUtil.addGidSid(cids, sidGid)
    }

    override fun clearGidSid(
        cids: List<String>,
        sidGid: StandardSceneInfo
    ) {
        DeviceUtil.clearGidSid(cids, sidGid)
    }

    /**
     * ruleIds is a single string passed through untouched, together with relationId and roomId.
     * The Boolean from SceneBusiness reaches listener as received.
     */
    override fun sortRoomRule(
        relationId: Long,
        roomId: String,
        ruleIds: String,
        listener: IResultCallback<Boolean>?
    ) {
        extBusiness.sortRoomRule(relationId, roomId, ruleIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                listener?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                listener?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

    /**
     * Same arguments and error mapping as sortRoomRule, but it calls the removal request instead.
     */
    override fun removeRoomRules(
        relationId: Long,
        roomId: String,
        ruleIds: String,
        listener: IResultCallback<Boolean>?
    ) {
        extBusiness.removeRoomRules(relationId, roomId, ruleIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, data: Boolean, message: String?) {
                listener?.onSuccess(data)
            }

            override fun onFailure(response: BusinessResponse?, data: Boolean?, message: String?) {
                listener?.onError(response?.errorCode, response?.errorMsg)
            }
        })
    }

}
