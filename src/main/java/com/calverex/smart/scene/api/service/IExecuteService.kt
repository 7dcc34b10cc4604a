/*
 * Declares how scene data is executed and how device state comes back. Data points travel as
 * strings to single devices, Mesh and SigMesh nodes, groups, infrared sub-devices, gateway-local
 * scenes, MQTT or the cloud. Results use the non-generic IResultCallback from the sdk package, and
 * most publish calls default it to null so it can be left out. Listeners are registered per device
 * id, mesh id or group id and removed by the same key, so a caller registers before expecting
 * updates and unregisters with the identical id.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchExecutionDps

interface IExecuteService {

    /**
     * 发布场景changeSize时到callback
     */
    fun registerDeviceMqttListener(callback: SceneChangeCallback)

    /**
     * unRegisterSceneChangeCallback
     */
    @Deprecated(
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("unRegisterDeviceMqttListener(callback)"),
        message = "Use unRegisterDeviceMqttListener(callback: SceneChangeCallback) instead",
    )
    /**
     * This overload still compiles because its level is WARNING. The replacement needs the same
     * SceneChangeCallback instance that was passed to registerDeviceMqttListener.
     */
    fun unRegisterDeviceMqttListener()

    /**
     * unRegisterSceneChangeCallback
     */
    fun unRegisterDeviceMqttListener(callback: SceneChangeCallback)

    /**
     * Publish Execution Of Scenes Data
     * 发布执行场景数据
     * @param deviceId 设备id
     * @param dps dps字符串
     */
    fun publishDps(
        deviceId: String,
        dps: String,
        callback: IResultCallback? = null
    )

    /**
     * 执行停止类型场景数据
     * @param gatewayId 网关id
     * @param gid  sid的唯一id
     * @param sid 场景ID
     */
    fun executeLocalScene(
        gatewayId: String,
        gid: String,
        sid: String,
        callback: IResultCallback? = null
    )

    /**
     * 执行网关本地场景
     * @param gatewayId 网关id
     * @param sceneId 场景id
     */
    fun executeLocalSceneNew(
        gatewayId: String,
        sceneId: String,
        callback: IResultCallback? = null
    )

    /**
     * 获取标准系统场景类型(区分本地与云端)
     * @param meshIds mesh id集合
     */
    fun getStandardInfo(
        meshIds: List<String>,
        callback: IResultCallback?
    )

    /**
     * 执行自定义场景数据
     * @param normalScene 场景相关数据
     */
    fun executeScene(
        normalScene: NormalScene,
        callback: IResultCallback? = null
    )

    /**
     * 执行mqtt场景数据
     * @param gatewayId 网关id
     * @param sceneId 场景id
     */
    fun executeSceneMqtt(
        gatewayId: String,
        sceneId: String,
        callback: IResultCallback? = null
    )

    /**
     * 执行云端场景(非执行居家场景)
     * @param sceneId 场景id
     */
    fun executeSceneOnCloud(
        sceneId: String,
        callback: IResultCallback? = null
    )

    /**
     * 执行设备dps点位
     * @param batchExecutionDpsList 包含了整个场景的网关设备点位信息
     */
    fun batchExecuteDeviceDps(
        batchExecutionDpsList: List<BatchExecutionDps>,
        retryCount: Int
    )

    /**
     * 设备 dps回调接口
     */
    fun registerDeviceListener(deviceId: String, listener: ((String, String) -> Unit))

    /**
     * Takes only the device id, not the lambda, so removal is by key.
     */
    fun unRegisterDevListener(deviceId: String)

    /**
     * sigMesh设备dps下发
     */
    fun sigMeshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: IResultCallback? = null
    )

    fun registerSigMeshDeviceListener(meshId: String, listener: ((String, String) -> Unit))
    /**
     * Pairs with registerSigMeshDeviceListener by mesh id, not by node id.
     */
    fun unRegisterSigMeshDevListener(meshId: String)

    /**
     * mesh设备dps下发
     */
    fun meshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: IResultCallback? = null
    )


    /**
     * mesh设备 dps回调接口
     */
    fun registerMeshDeviceListener(meshId: String, listener: ((String, String) -> Unit))
    /**
     * Mesh counterpart of unRegisterSigMeshDevListener, also keyed by mesh id.
     */
    fun unRegisterMeshDevListener(meshId: String)

    /**
     * Groups here are addressed by a Long id, while Mesh and SigMesh groups use a String meshId
     * plus localId and category.
     */
    fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback? = null)

    fun meshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: IResultCallback? = null
    )

    /**
     * sigMesh群组dps下发
     */
    fun sigMeshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: IResultCallback? = null
    )

    /**
     * Carries two separate dps strings, actionDps and reportDps, for subDeviceId behind the
     * infrared gateway infraGwId.
     */
    fun infraredPublishDps(
        infraGwId: String,
        subDeviceId: String,
        actionDps: String,
        reportDps: String,
        callback: IResultCallback? = null
    )

    /**
     * 群组 dps回调接口
     */
    fun registerGroupListener(groupId: Long, listener: ((Long, String) -> Unit))

    /**
     * Removes by the same Long id used in registerGroupListener, whose listener receives a Long
     * and a String.
     */
    fun unRegisterGroupListener(groupId: Long)


    fun onDestroy()
}
