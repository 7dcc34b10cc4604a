/*
 * Runs scenes either on the cloud through SceneBusiness or through a gateway through DeviceUtil,
 * and passes device, group and mesh publish and listener calls directly to DeviceUtil. It holds
 * one shared DeviceMqttProtocolListener, created on the first registration, which fans MQ_401
 * scene-change messages out to the registered callbacks. Cloud results are logged and then
 * reported through the optional IResultCallback as onSuccess or as onError with the response's
 * error code and message.
 */
package com.calverex.smart.scene.lib.service.execute

import android.annotation.SuppressLint
import com.huawei.hms.adapter.CacheAndLogHelper
import com.calverex.sdk.ble.core.manager.LogAppender
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_401_SmartEnableUpdate
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.SceneChangeCallback
import com.calverex.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchExecutionDps
import kotlin.ReplaceWith

@SuppressLint("ThingCheckDestroy")
object ExecuteService : IExecuteService {
    /**
     * Volatile so that a listener created inside the synchronized block is seen by other threads.
     * It stays null until the first registerDeviceMqttListener call and becomes null again after
     * the deprecated no-argument unregister.
     */
    @Volatile
    private var mqttCallback: IDeviceMqttProtocolListener<MQ_401_SmartEnableUpdate>? = null
    /**
     * One SceneBusiness instance serves both executeSceneOnCloud and getStandardInfo.
     */
    private val executeBusiness: SceneBusiness = SceneBusiness()

    override fun executeSceneOnCloud(sceneId: String, callback: IResultCallback?) {
        executeBusiness.executeScene(sceneId, object : Business.ResultListener<Boolean> {
            // The Boolean result is not checked, so any onSuccess from the business layer is
            // reported as success.
            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                LogAppender.appendAndLog(StringBuilder(), sceneId, " success", "cloudScene publish")
                callback?.onSuccess()
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                CacheAndLogHelper.appendAndLogError(
                    StringBuilder().append(sceneId).append(" code:").append(bizResponse?.errorCode).append(" error:"),
                    bizResponse?.errorMsg,
                    "cloudScene publish"
                )
                // When bizResponse is null, both the error code and the message passed to the
                // caller are null.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun registerDeviceMqttListener(callback: SceneChangeCallback) {
        // The lock ensures that two concurrent first registrations create a single shared
        // listener.
        synchronized(this) {
            if (this.mqttCallback == null) {
                this.mqttCallback = DeviceMqttProtocolListener()
            }
        }

        (this.mqttCallback as? DeviceMqttProtocolListener)?.registerCallback(callback)
        // The listener is handed to DeviceUtil on every call, not only when it is first created.
        this.mqttCallback?.let { cb ->
            DeviceUtil.registerDeviceMqttListener(MQ_401_SmartEnableUpdate::class.java, cb)
        }
    }

    override fun unRegisterDeviceMqttListener(callback: SceneChangeCallback) {
        // Only the given callback is removed, and the shared listener stays registered with
        // DeviceUtil.
        if (this.mqttCallback != null) {
            (this.mqttCallback as? DeviceMqttProtocolListener)?.unregisterCallback(callback)
        }
    }

    @Deprecated(
        "Use unRegisterDeviceMqttListener(callback: SceneChangeCallback) instead",
        replaceWith = ReplaceWith("unRegisterDeviceMqttListener(callback)")
    )
    override fun unRegisterDeviceMqttListener() {
        // Unregisters the listener from DeviceUtil and drops it together with all its callbacks,
        // so the next registerDeviceMqttListener starts with a new, empty listener.
        mqttCallback?.let {
            DeviceUtil.unRegisterDeviceMqttListener(MQ_401_SmartEnableUpdate::class.java, it)
            mqttCallback = null
        }
    }

    /**
     * The calls below pass their arguments to DeviceUtil unchanged and add no checks of their own.
     */
    override fun batchExecuteDeviceDps(batchExecutionDpsList: List<BatchExecutionDps>, retryCount: Int) {
        DeviceUtil.batchExecuteDeviceDps(batchExecutionDpsList, retryCount)
    }

    override fun executeLocalScene(gatewayId: String, gid: String, sid: String, callback: IResultCallback?) {
        DeviceUtil.executeLocalScene(gatewayId, gid, sid, callback)
    }

    override fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        DeviceUtil.executeLocalSceneNew(gatewayId, sceneId, callback)
    }

    /**
     * Routing example: a scene with no actions always goes to the cloud. With actions and gwId
     * "g1", a gateway found and locally online runs executeLocalSceneNew with its devId. A gateway
     * found but not locally online runs executeSceneMqtt. When DeviceUtil finds no device the
     * scene falls back to the cloud. An empty or null gwId also goes to the cloud.
     */
    override fun executeScene(normalScene: NormalScene, callback: IResultCallback?) {
        if (normalScene.actions.isNullOrEmpty()) {
            executeSceneOnCloud(normalScene.id, callback)
        } else if (!normalScene.gwId.isNullOrEmpty()) {
            // Run through the gateway when it is known, otherwise fall back to the cloud
            DeviceUtil.getDevice(normalScene.gwId)?.let { gatewayBean ->
                val devId = gatewayBean.devId
                if (gatewayBean.isLocalOnline) {
                    executeLocalSceneNew(devId, normalScene.id, callback)
                } else {
                    executeSceneMqtt(devId, normalScene.id, callback)
                }
            } ?: executeSceneOnCloud(normalScene.id, callback)
        } else {
            executeSceneOnCloud(normalScene.id, callback)
        }
    }

    override fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        DeviceUtil.executeSceneMqtt(gatewayId, sceneId, callback)
    }

    override fun getStandardInfo(meshIds: List<String>, callback: IResultCallback?) {
        // The returned StandardSceneInfo list is not passed on, so the caller only learns whether
        // the request succeeded.
        executeBusiness.getStandardInfo(meshIds, object : Business.ResultListener<ArrayList<StandardSceneInfo>> {
            override fun onSuccess(bizResponse: BusinessResponse?, result: ArrayList<StandardSceneInfo>?, apiName: String?) {
                callback?.onSuccess()
            }

            override fun onFailure(bizResponse: BusinessResponse?, result: ArrayList<StandardSceneInfo>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }
        })
    }

    override fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback?) {
        DeviceUtil.groupPublishDps(groupId, dps, callback)
    }

    override fun infraredPublishDps(infraGwId: String, subDeviceId: String, actionDps: String, reportDps: String, callback: IResultCallback?) {
        DeviceUtil.infraredPublishDps(infraGwId, subDeviceId, actionDps, reportDps, callback)
    }

    override fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.meshDevicePublishDps(meshId, nodeId, pcc, dps, callback)
    }

    override fun meshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.meshGroupPublishDps(meshId, localId, category, dps, callback)
    }

    /**
     * Does nothing, so the listener and SceneBusiness held by this singleton outlive the call.
     */
    override fun onDestroy() {
    }

    override fun publishDps(deviceId: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.publishDps(deviceId, dps, callback)
    }

    /**
     * Device, group and mesh listeners are registered by their id, and the matching unRegister
     * methods below take only that id.
     */
    override fun registerDeviceListener(deviceId: String, listener: Function2<String, String, Unit>) {
        DeviceUtil.registerDeviceListener(deviceId, listener)
    }

    override fun registerGroupListener(groupId: Long, listener: Function2<Long, String, Unit>) {
        DeviceUtil.registerGroupDeviceListener(groupId, listener)
    }

    override fun registerMeshDeviceListener(meshId: String, listener: Function2<String, String, Unit>) {
        DeviceUtil.registerMeshDeviceListener(meshId, listener)
    }

    override fun registerSigMeshDeviceListener(meshId: String, listener: Function2<String, String, Unit>) {
        DeviceUtil.registerSigMeshDeviceListener(meshId, listener)
    }

    override fun sigMeshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.sigMeshDevicePublishDps(meshId, nodeId, pcc, dps, callback)
    }

    override fun sigMeshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.sigMeshGroupPublishDps(meshId, localId, category, dps, callback)
    }

    override fun unRegisterDevListener(deviceId: String) {
        DeviceUtil.unRegisterDevListener(deviceId)
    }

    override fun unRegisterGroupListener(groupId: Long) {
        DeviceUtil.unRegisterGroupListener(groupId)
    }

    override fun unRegisterMeshDevListener(meshId: String) {
        DeviceUtil.unRegisterMeshDevListener(meshId)
    }

    override fun unRegisterSigMeshDevListener(meshId: String) {
        DeviceUtil.unRegisterSigMeshDevListener(meshId)
    }
}
