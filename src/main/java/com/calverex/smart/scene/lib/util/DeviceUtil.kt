/*
 * Collects the scene module's device-side work in one singleton. It looks up cached devices and
 * groups, and publishes dp commands over the plain device, group, infrared, Bluetooth mesh and SIG
 * mesh channels. It also triggers gateway and Zigbee scenes and checks whether a device's current
 * dp values or schema modes match a scene action. The device, group and mesh plugins are built
 * lazily and shared by every call, and most send methods log the SDK result and pass it on to the
 * caller's optional callback. Listener registration keeps one SDK instance per id in maps, so each
 * unregister call must use the id that was registered.
 */
package com.calverex.smart.scene.lib.util

import android.text.TextUtils
import com.calverex.sdk.os.ThingOSMesh
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.bean.DevSceneDataBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.enums.ModeEnum
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_205_AddZigbeeSceneBean
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.bean.BatchExecutionDps
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.nio.ByteBuffer
import java.util.Locale
import kotlin.math.abs

object DeviceUtil {
    const val TAG: String = "DeviceUtil"

    /**
     * Holds the gateway MQTT listener that is currently registered, so that registerGwMqttListener
     * can replace it and unRegisterGwMqttListener can remove it; it is null when no gateway
     * listener is active.
     */
    private var gwMqttCallBack: IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean>? = null

    /**
     * Built on first access through createDevicePlugin and reused afterwards. It serves device
     * lookup, publishing, gateway scenes and the MQTT channel.
     */
    private val devicePlugin: IThingDevicePlugin by lazy {
        createDevicePlugin()
    }

    /**
     * Built on first access and reused afterwards; it serves group cache lookups, group publishing
     * and group listeners.
     */
    private val groupDevicePlugin: IThingGroupPlugin by lazy {
        createGroupDevicePlugin()
    }

    /**
     * Built on first access and reused afterwards; it creates both the Bluetooth mesh and the SIG
     * mesh device instances.
     */
    private val meshPlugin: IThingBlueMeshPlugin by lazy {
        createMeshPlugin()
    }

    /**
     * meshId:meshDevice.
     */
    private val meshDevListenerInstanceMap: MutableMap<String, IThingBlueMeshDevice> =
        mutableMapOf()

    /**
     * meshId:sigMeshDevice.
    */
    private val sigMeshDevListenerInstanceMap: MutableMap<String, IThingBlueMeshDevice> =
        mutableMapOf()

    /**
     * deviceId:IThingDevice.
     */
    private val devListenerInstanceMap: MutableMap<String, IThingDevice> = mutableMapOf()

    /**
     * groupId:IThingGroup
     */
    private val groupListenerInstanceMap: MutableMap<Long, IThingGroup> = mutableMapOf()

    /**
     * Returns the pair (id to publish to, local id). If the device is not cached, both values are
     * devId. If devId equals the device's communicationId, the local id is empty. Otherwise the
     * local id is the device's nodeId and the publish id is the communicationId. For example,
     * sub-device "abc" with communicationId "gw1" and nodeId "0a" gives ("gw1", "0a").
     */
    private fun getDevPublish(devId: String): Pair<String, String> {
        var devId = devId
        var localId = devId
        getDevice(devId)?.let { device ->
            val cloudId = device.communicationId
            if (devId.equals(cloudId)) {
                localId = ""
            } else {
                localId = device.nodeId
            }
            devId = cloudId
        }
        return Pair(devId, localId)
    }

    /**
     * Compares two strings without regard to case by lowercasing both in the default locale, so
     * "ON" and "on" match. Any other pair of values falls back to plain equality.
     */
    private fun equalsIgnoreCaseWhenStr(o1: Any?, o2: Any?): Boolean {
        return if (o1 is String && o2 is String) {
            o1.lowercase(Locale.getDefault()) == o2.lowercase(Locale.getDefault())
        } else {
            o1 == o2
        }
    }

    /**
     * 蓝牙Mesh联动, 下发数据.
     * @param btnId 开关按键编号
     * @param localId 要控制的设备本地ID
     * @param type 联动动作的类型定义，写入为0，清除为2
     * @param dps 写入dps
     * @param nodeId 网关下的从节点唯一标识
     * @param nodeIdList 蓝牙设备列表信息
     */
    fun operateSceneUnderSigMesh(
        btnId: Int,
        localId: String,
        type: OperateDevActionType,
        dps: String? = null,
        nodeId: String? = null,
        nodeIdList: List<String>? = null,
        meshId: String,
        callback: IResultCallback<Unit>,
    ) {
        // The SDK's own action type is numeric, so the enum is mapped here. Any value other than
        // ACTION_WRITE is sent as the clear code.
        val bean = DevSceneDataBean().apply {
            this.type =
                if (type == OperateDevActionType.ACTION_WRITE) 0 else 2
            this.sceneId = btnId
            this.localId = localId
            this.dps = dps
            this.nodeId = nodeId
            this.nodeIdList = nodeIdList
        }
        // Gets the SIG mesh control for meshId and adapts its no-argument success callback to the
        // caller's Unit-typed IResultCallback.
        ThingOSMesh.getSigMeshControl(meshId)
            .startSceneDataTransfer(bean, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("operateSceneUnderSigMesh startSceneDataTransfer", "success")
                    callback.onSuccess(Unit)
                }

                override fun onError(code: String?, error: String?) {
                    L.e("operateSceneUnderSigMesh startSceneDataTransfer", "code:${code} error:${error}")
                    callback.onError(code, error)
                }
            })
    }

    /**
     * 使用[operateSceneUnderSigMesh]代替
     */
    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "This method has been recalled and the function is unavailable",
        replaceWith = ReplaceWith("operateSceneUnderSigMesh(btnId, localId, type, dps, nodeId, nodeIdList, meshId, callback)")
    )
    /**
     * Because it is declared with DeprecationLevel.ERROR, Kotlin code that calls it fails to
     * compile. It takes no meshId, and its body only reports success to the callback.
     */
    fun operateSceneUnderSigmesh(
        btnId: Int,
        localId: String,
        type: OperateDevActionType,
        dps: String? = null,
        nodeId: String? = null,
        nodeIdList: List<String>? = null,
        callback: IResultCallback<Unit>,
    ) {
        callback.onSuccess(Unit)
    }

    /**
     * define a scene, add .
     */
    fun addGidSid(
        cids: List<String>,
        sidGid: StandardSceneInfo,
    ) {
        L.i("HHHHH", "cid:${cids}:ActionAddgid:${sidGid.gid}" + "sid:${sidGid.sid}")
        // Runs without reporting back: the gateway's reply is only logged, and the caller gets no
        // success or error signal.
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.gwId)
            .addZigBeeScene(cids, sidGid.gid, sidGid.sid, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("addGidSid", "gid: ${sidGid.gid}, sid: ${sidGid.sid}. success")
                }

                override fun onError(code: String?, error: String?) {
                    L.e("addGidSid", "gid: ${sidGid.gid}, sid: ${sidGid.sid}. code:$code error:$error")
                }
            })
    }

    fun batchExecuteDeviceDps(
        batchExecutionDpsList: List<BatchExecutionDps>,
        retryCount: Int,
    ) {
        // If the plugin has no batch execution manager, the call does nothing and reports nothing.
        val batchExecutionManager = devicePlugin.batchExecutionManager
        batchExecutionManager?.startBatchExecution(batchExecutionDpsList, retryCount);
    }

    /**
     * clear a scene, remove.
     */
    fun clearGidSid(
        cids: List<String>,
        sidGid: StandardSceneInfo,
    ) {
        L.i("HHHHH", "cid:${cids}:ActionCleargid:${sidGid.gid}" + "sid:${sidGid.sid}")
        // Mirrors addGidSid through the same gateway model found by gwId. Failures are only
        // logged.
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.gwId)
            .removeZigBeeScene(cids, sidGid.gid, sidGid.sid, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("clearGidSid", "gid: ${sidGid.gid}, sid: ${sidGid.sid}. success")
                }

                override fun onError(code: String?, error: String?) {
                    L.e("clearGidSid", "gid: ${sidGid.gid}, sid: ${sidGid.sid}. code:$code error:$error")
                }
            })
    }

    /**
     * 在线执行设备仅dp点动作.
     */
    fun executeDeviceDp(action: SceneAction) {
        // The entity id is resolved through getDevPublish. A sub-device is therefore addressed
        // through its communication id, with its node id sent as "cid". A device addressed
        // directly gets an empty "cid".
        val targetId = action.getEntityId()
        val devPublish: Pair<String, String> = getDevPublish(targetId)
        val data: MutableMap<String, Any> = HashMap()
        data.put("ctype", 3)
        data.put("cid", devPublish.second)
        data.put("dps", action.getExecutorProperty())
        L.i("executeDeviceDp", "topic: ${devPublish.first}, localId: ${devPublish.second}")
        // Sends the map as an MQTT message to the publish id. The outcome is only logged and is
        // not returned to any caller.
        devicePlugin?.mqttChannelInstance?.sendDeviceMqttMessage(
            devPublish.first,
            data,
            5,
            object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("executeDeviceDp sendDeviceMqttMessage", "devId: ${targetId}, success")
                }

                override fun onError(code: String?, error: String?) {
                    L.e("executeDeviceDp sendDeviceMqttMessage", "devId: ${targetId}, code:${code} error:${error}")
                }
            })
    }

    /**
     * 本地场景-旧.
     */
    fun executeLocalScene(
        gatewayId: String,
        gid: String,
        sid: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Older gateway scene trigger, addressed by group id and scene id. The result is logged
        // and then forwarded to the optional callback.
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
            .localSceneExecute(gid, sid, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("zigbeeScene publish", "gwId: ${gatewayId}, gid: $gid, sid: $sid. success")
                    callback?.onSuccess()
                }

                override fun onError(code: String?, error: String?) {
                    L.e("zigbeeScene publish", "gwId: ${gatewayId}, gid: $gid, sid: $sid. code:$code error:$error")
                    callback?.onError(code, error)
                }
            })
    }

    /**
     * 触发执行网关本地场景 localSceneNew.
     */
    fun executeLocalSceneNew(
        gatewayId: String,
        sceneId: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Newer gateway scene trigger that needs only the scene id. It is logged and forwarded in
        // the same way as executeLocalScene.
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
            .localSceneExecuteNew(sceneId, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("localSceneNew publish", "gwId: ${gatewayId}, sceneId: $sceneId. success")
                    callback?.onSuccess()
                }

                override fun onError(code: String?, error: String?) {
                    L.e("localSceneNew publish", "gwId: ${gatewayId}, sceneId: $sceneId. code:$code error:$error")
                    callback?.onError(code, error)
                }
            })
    }

    /**
     * 触发执行mqtt场景 sceneNew.
     */
    fun executeSceneMqtt(
        gatewayId: String,
        sceneId: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Triggers the scene through the gateway model's MQTT path. It is otherwise identical to
        // executeLocalSceneNew.
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
            .sceneExecuteMqtt(sceneId, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("mqttSceneNew publish", "gwId: ${gatewayId}, sceneId: $sceneId. success")
                    callback?.onSuccess()
                }

                override fun onError(code: String?, error: String?) {
                    L.e("mqttSceneNew publish", "gwId: ${gatewayId}, sceneId: $sceneId. code:$code error:$error")
                    callback?.onError(code, error)
                }
            })
    }

    /**
     * 根据ID获取Device缓存数据.
     */
    fun getDevice(deviceId: String): DeviceBean? {
        // Reads only the SDK's local device cache; use queryDevice to fetch the device
        // asynchronously instead.
        return devicePlugin.getThingSmartDeviceInstance().getDev(deviceId)
    }

    /**
     * 使用cid进行交互的设备，需要获取到设备的cid.
     */
    fun getDeviceCommunication(deviceId: String): String? {
        // Returns null when the device is not in the cache. Otherwise it returns the cached bean's
        // communicationId.
        var commuId: String? = null
        var device = getDevice(deviceId)
        device?.apply {
            commuId = communicationId
        }
        return commuId
    }

    /**
     * 使用蓝牙设备cid进行交互的设备，需要获取到设备的cid.
     */
    fun getDeviceNodeId(deviceId: String): String? {
        // Returns null when the device is not in the cache. The assignment inside apply uses
        // this.nodeId because the local variable has the same name.
        var nodeId: String? = null
        var device = getDevice(deviceId)
        device?.apply {
            nodeId = this.nodeId
        }
        return nodeId
    }

    /**
     * 根据ID获取Group缓存数据.
     */
    fun getGroupDevice(groupId: Long): GroupBean? {
        return groupDevicePlugin.groupCacheInstance.getGroupBean(groupId)
    }

    /**
     * 根据group id 获取group下的deviceBeanList.
     */
    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        // May return null or an empty list. Callers such as groupHasDevice treat both cases as "no
        // member".
        return groupDevicePlugin.groupCacheInstance.getDeviceBeanList(groupId)
    }

    /**
     * group是否包含device.
     */
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        // Only group dp actions are checked, so every other executor returns false. The entity id
        // must parse as a Long, or toLong throws NumberFormatException.
        if (action.getActionExecutor() == "deviceGroupDpIssue") {
            getGroupDevices(action.getEntityId().toLong())?.apply {
                if (!isNullOrEmpty()) {
                    forEach {
                        if (it.devId == deviceId) {
                            // The non-local return leaves the whole method as soon as one member's
                            // devId matches.
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * 群组dp点下发.
     */
    fun groupPublishDps(
        groupId: Long,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // A new group instance is created on each call. It is separate from the instances kept in
        // groupListenerInstanceMap.
        groupDevicePlugin.newGroupInstance(groupId)
            .publishDps(
                dps,
                GroupPublishDpsCallback(
                    groupId,
                    callback,
                )
            )
    }

    fun infraredPublishDps(
        infraGwId: String,
        subDeviceId: String,
        actionDps: String,
        reportDps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Publishes through the infrared gateway's device instance, naming the sub-device and both
        // the action dps and the report dps.
        devicePlugin.newDeviceInstance(infraGwId)
            .infraredPublishDps(
                subDeviceId, actionDps, reportDps, object : com.calverex.smart.sdk.api.IResultCallback {
                    override fun onSuccess() {
                        L.i(
                            "infraredDevice publish",
                            "infraGwId: ${infraGwId}, devId: $subDeviceId, success"
                        )
                        callback?.onSuccess()
                    }

                    override fun onError(code: String?, error: String?) {
                        L.e(
                            "infraredDevice publish",
                            "infraGwId: ${infraGwId}, devId: $subDeviceId, code:$code error:$error"
                        )
                        callback?.onError(code, error)
                    }
                })
    }

    /**
     * Checks whether all element values are equal and the key is the same according to the value of the dp point.
     *
     * @return Pair<Boolean, Map<String,Any>>
     * first: boolean, second: MutableMap
     */
    fun isAllDeviceDpOk(
        devId: String,
        executorProperty: Map<String, Any>,
    ): Pair<Boolean, Map<String, Any>> {
        // Starts as a copy of every requested key. Matched keys are removed, so the returned map
        // lists what still differs. If the device is not cached, the result is (false, full copy).
        val equalsElement = executorProperty.toMutableMap()
        var equalsSize = 0
        var result = false
        var device = getDevice(devId)
        device?.apply {
            // A "dpId" entry switches the check to a single-dp freshness test instead of comparing
            // values.
            var dpId = executorProperty.get("dpId")?.toString()
            dps?.let { dps ->
                for (entry in dps.entries) {
                    // Only the entry whose key equals dpId takes this branch. Entries visited
                    // before it may still be counted by the value comparison below.
                    if (dpId != null && dpId.equals(entry.key)) {
                        val dpsTime: MutableMap<String, Long> = getDpsTime();
                        var aLong = dpsTime.get(dpId)
                        L.i(TAG, "isAllDeviceDpOk, dpId{ devId: $devId }: $dpId dpTime: $aLong")
                        // A dp with no recorded report time counts as reported at epoch 0, so it
                        // always falls outside the window.
                        if (null == aLong) {
                            aLong = 0L;
                        }
                        val currentTime = System.currentTimeMillis()
                        L.i(TAG, "isAllDeviceDpOk, currentTime: $currentTime")
                        // For example, a report time 800 ms ago gives 800 < 1200, so the dp counts
                        // as fresh and the map is emptied. A report 1500 ms ago leaves only dpId
                        // in the map, with a placeholder value.
                        val difference = abs(currentTime - aLong)
                        if (difference < 1200) { //ms(毫秒)
                            equalsSize++
                            equalsElement.clear()
                        } else {
                            L.w(TAG, "isAllDeviceDpOk, It has been more than 1200 milliseconds since DP last reported.")
                            equalsElement.clear()
                            equalsElement[dpId] = Any()
                        }
                        break
                    }

                    // Values are compared with equalsIgnoreCaseWhenStr, so a requested "ON"
                    // matches a reported "on".
                    if (executorProperty.containsKey(entry.key) && equalsIgnoreCaseWhenStr(entry.value, executorProperty[entry.key])) {
                        equalsSize++
                        equalsElement.remove(entry.key);
                    }
                }
            }
            if (dpId != null) {
                // With dpId, success means exactly one entry was counted. Without dpId, every
                // requested key must match. For example, {"1": true, "2": "ON"} against dps {"1":
                // true, "2": "on", "3": 5} gives 2 == 2, so the result is true. Empty dps with a
                // non-empty request gives false.
                result = equalsSize == 1
            } else {
                result = equalsSize == executorProperty.size
            }
        }
        return Pair(result, equalsElement)
    }

    /**
     * Check whether all the key values are equal and the mode is WR, as the value of the dp point.
     *
     * @return Pair<Boolean, Map<String,Any>>
     * first: boolean, second: MutableMap
     */
    fun isAllModeWR(
        devId: String,
        executorProperty: Map<String, Any>,
    ): Pair<Boolean, Map<String, Any>> {
        // Same shape as isAllDeviceDpOk, but it tests each key's schema mode instead of the
        // current value. Keys still in the returned map are not WR.
        val equalsElement = executorProperty.toMutableMap()
        var equalsSize = 0
        var result = false
        var device = getDevice(devId)
        device?.apply {
            getSchemaMap()?.let { schemaMap ->
                var dpId = executorProperty.get("dpId")?.toString()
                for (entry in schemaMap) {
                    // Schema entries other than dpId count when the key was requested and the mode
                    // is WR. If dpId is never found in the schema, the loop checks every entry
                    // this way.
                    if (dpId == null || !dpId.equals(entry.key)) {
                        if (executorProperty.containsKey(entry.key) && TextUtils.equals(entry.value.mode, ModeEnum.WR.type)) {
                            equalsSize++
                            equalsElement.remove(entry.key);
                        }
                    } else {
                        // When the schema entry for dpId is reached, its mode alone decides the
                        // outcome and the loop stops.
                        if (TextUtils.equals(entry.value.mode, ModeEnum.WR.type)) {
                            equalsSize++
                            equalsElement.clear();
                        } else {
                            equalsElement.clear()
                            equalsElement[dpId] = Any()
                        }

                        break;
                    }
                }
                // For example, a request for keys "1" and "2" where only "1" is WR gives 1 != 2,
                // so the result is false and "2" remains in the map.
                result = if (dpId != null) equalsSize == 1 else equalsSize == executorProperty.size
            }
        }
        return Pair(result, equalsElement)
    }

    /**
     * Checks if one element is equal and the key is the same, as the value of the dp point.
     */
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any?>): Boolean {
        // Returns true on the first key whose cached value equals the requested one. This uses
        // plain, case-sensitive equality, unlike isAllDeviceDpOk. An uncached device or null dps
        // gives false.
        var device = getDevice(devId)
        device?.apply {
            dps?.let { dps ->
                dps.entries.forEach {
                    if (executorProperty.containsKey(it.key) && it.value == executorProperty[it.key]) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Check whether the mode is WR or not when the key value is the same, as the dp point value.
     */
    fun isModeWR(devId: String, executorProperty: Map<String, Any?>): Boolean {
        // Returns true as soon as any requested key has WR mode in the device schema. A missing
        // device or schema gives false.
        var device = getDevice(devId)
        device?.apply {
            getSchemaMap()?.let { schemaMap ->
                for (entry in schemaMap) {
                    if (executorProperty.containsKey(entry.key) && TextUtils.equals(entry.value.mode, ModeEnum.WR.type)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * mesh下发数据.
     * @param nodeId 设备列表中指定设备唯一标识
     * @param pcc 通讯标识协议字段
     * @param dps 指令数据.
     * @param callback 接口回调
     */
    fun meshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Creates a new Bluetooth mesh instance on each call. It is separate from the one cached
        // for listeners.
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .publishDps(
                nodeId,
                pcc,
                dps,
                object : com.calverex.smart.sdk.api.IResultCallback {
                    override fun onSuccess() {
                        L.i("meshDevice publish", "success")
                        callback?.onSuccess()
                    }

                    override fun onError(code: String?, error: String?) {
                        L.e("meshDevice publish", "code:$code error:$error")
                        callback?.onError(code, error)
                    }
                },
            )
    }

    /**
     * 下发mesh组数据.
     *
     * @param meshId 设备列表中指定设备唯一标识
     * @param localId 设备本地ID
     * @param category 所控制的设备品类，填写mesh品类
     * @param dps 指令数据
     */
    fun meshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Multicasts to the local id and category through a new Bluetooth mesh instance, then logs
        // the result and forwards it.
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .multicastDps(localId, category, dps, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("meshGroupDevice publish", "success")
                    callback?.onSuccess()
                }

                override fun onError(code: String?, error: String?) {
                    L.e("meshGroupDevice publish", "code:$code error:$error")
                    callback?.onError(code, error)
                }
            })
    }

    /**
     * local透传低功耗设备联动执行.
     *
     * @param localId 要控制的设备本地ID
     * @param sceneId 场景ID
     * @param btnId 按键ID
     * @param devId sub设备Id.
     * @param action 按键动作 待定 仅用于联动场景控制多动作.
     * @param callback 接口回调
     */
    fun passThroughByLocal(
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int,
        callback: IResultCallback<Unit>,
    ) {
        // If devId is not in the cache, nothing is sent and the callback is never called.
        getDevice(devId)?.apply {
            val meshId = getMeshId()
            val nodeId = getNodeId()
            val protocol = 0x7d00004
            val code = 0xd0
            // The payload is exactly 7 bytes: two fixed leading bytes, two bytes taken from
            // localId, then sceneId, btnId and action, one byte each.
            val contentArr: ByteBuffer = ByteBuffer.allocate(7)
            contentArr.put(8.toByte())
            contentArr.put(5.toByte())
            // The first four characters of localId are read as two hex pairs, so "1a2b" gives
            // bytes 0x1A and 0x2B. A shorter string throws StringIndexOutOfBoundsException, and
            // non-hex text throws NumberFormatException.
            contentArr.put(
                byteArrayOf(
                    localId.substring(0, 2).toInt(16).toByte(),
                    localId.substring(2, 4).toInt(16).toByte(),
                ),
            )
            // Int.toByte keeps only the low 8 bits, so sceneId 300 is sent as 44.
            contentArr.put(sceneId.toByte())
            // btnId is a decimal string parsed by String.toByte. Values outside -128..127, or text
            // that is not a number, throw NumberFormatException.
            contentArr.put(btnId.toByte())
            contentArr.put(action.toByte())
            ThingOSMesh.service()
                .passThroughByLocal(
                    meshId,
                    nodeId,
                    protocol,
                    code,
                    contentArr.array(),
                    object : com.calverex.smart.sdk.api.IResultCallback {
                        override fun onSuccess() {
                            L.i("passThroughByLocal", "success")
                            callback.onSuccess(Unit)
                        }

                        override fun onError(code: String?, error: String?) {
                            L.e("passThroughByLocal", "code:$code error:$error")
                            callback.onError(code, error)
                        }
                    },
                )
        }
    }

    fun publishDps(
        deviceId: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Publishes through a new device instance on each call. It does not reuse the instance
        // kept for listeners.
        devicePlugin.newDeviceInstance(deviceId).publishDps(dps, object : com.calverex.smart.sdk.api.IResultCallback {
            override fun onSuccess() {
                L.i("commonDevice publish", "devId: ${deviceId}, success")
                callback?.onSuccess()
            }

            override fun onError(code: String?, error: String?) {
                L.e("commonDevice publish", "devId: ${deviceId}, code:$code error:$error")
                callback?.onError(code, error)
            }
        })
    }

    fun queryDevice(
        deviceId: String,
        callback: IThingDataCallback<DeviceBean>,
    ) {
        // Unlike getDevice, the answer arrives through the callback instead of the local cache.
        devicePlugin.getThingSmartDeviceInstance().queryDev(deviceId, callback)
    }

    /**
     * 注册Device的监听.
     */
    fun registerDeviceListener(
        deviceId: String,
        listener: (String, String) -> Unit,
    ) {
        // At most one SDK device instance is kept per device id. Each call reuses it if present.
        var deviceInstance = devListenerInstanceMap[deviceId] // retrieve instance
        deviceInstance?.apply {
            L.d(
                TAG,
                "retrieve device: $this by devId: $deviceId to register listener: ${
                    Integer.toHexString(System.identityHashCode(listener))
                }",
            )
        }
        if (deviceInstance == null) { // generate a device instance of the mqtt
            deviceInstance = devicePlugin.newDeviceInstance(deviceId)
            L.d(
                TAG,
                "newDeviceInstance: $deviceInstance for devId: $deviceId to register listener: ${
                    Integer.toHexString(System.identityHashCode(listener))
                }",
            )
            devListenerInstanceMap[deviceId] = deviceInstance // record instance
        }
        // Every call adds a new DeviceListener wrapper to the same instance. Registering twice for
        // one id therefore attaches two wrappers.
        deviceInstance.registerDevListener(DeviceListener(listener))
    }

    /**
     * Register to receive a device listener for protocol data pass-through (MQTT).
     */
    fun <T> registerDeviceMqttListener(
        clazz: Class<T>,
        listener: IDeviceMqttProtocolListener<T>,
    ) {
        devicePlugin.getThingSmartDeviceInstance().registerDeviceMqttListener(clazz, listener)
    }

    /**
     * 注册Group的监听.
     */
    fun registerGroupDeviceListener(
        groupId: Long,
        listener: (Long, String) -> Unit,
    ) {
        // Keeps one group instance per group id, so unRegisterGroupListener can find it later.
        var groupInstance = groupListenerInstanceMap[groupId] // retrieve instance
        if (groupInstance == null) { // generate a group instance of the mqtt
            groupInstance = groupDevicePlugin.newGroupInstance(groupId)
            groupListenerInstanceMap[groupId] = groupInstance // record instance
        }
        groupInstance.registerGroupListener(GroupDeviceListener(listener))
    }

    /**
     * 注册网关listener.
     * @param listener receives action, devId, cids and retLs of the gateway message
     */
    fun registerGwMqttListener(listener: (Int, String, MutableList<String>, MutableList<Int>) -> Unit) {
        // Only one gateway listener is active at a time. Any earlier one is unregistered before
        // the new one is registered.
        if (null != gwMqttCallBack) {
            unRegisterGwMqttListener()
        }
        // Unpacks the MQ_205 bean into plain values so that callers need not depend on the bean
        // type.
        val mqttListener = IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean> { bean ->
            val action: Int = bean.getAction()
            val devId: String = bean.getDevId()
            val cids: MutableList<String> = bean.getCids()
            val retLs: MutableList<Int> = bean.getRetLs()
            listener(action, devId, cids, retLs);
        }
        gwMqttCallBack = mqttListener
        registerDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, mqttListener);
    }

    /**
     * 注册Mesh的监听.
     */
    fun registerMeshDeviceListener(
        meshId: String,
        listener: (String, String) -> Unit,
    ) {
        // Bluetooth mesh instances are cached separately from SIG mesh ones, so the same meshId
        // can hold one of each.
        var meshDeviceInstance = meshDevListenerInstanceMap[meshId] // retrieve instance
        if (meshDeviceInstance == null) { // generate a device instance of the mqtt
            meshDeviceInstance =
                meshPlugin.newBlueMeshDeviceInstance(meshId)
            meshDevListenerInstanceMap[meshId] = meshDeviceInstance // record instance
        }
        meshDeviceInstance.registerMeshDevListener(MeshDeviceListener(listener))
    }

    /**
     * 注册SigMesh的监听.
     */
    fun registerSigMeshDeviceListener(
        meshId: String,
        listener: (String, String) -> Unit,
    ) {
        // Uses its own map and newSigMeshDeviceInstance. It must be paired with
        // unRegisterSigMeshDevListener, not unRegisterMeshDevListener.
        var sigMeshDeviceInstance = sigMeshDevListenerInstanceMap[meshId] // retrieve instance
        if (sigMeshDeviceInstance == null) { // generate a device instance of the mqtt
            sigMeshDeviceInstance =
                meshPlugin.newSigMeshDeviceInstance(meshId)
            sigMeshDevListenerInstanceMap[meshId] = sigMeshDeviceInstance // record instance
        }
        sigMeshDeviceInstance.registerMeshDevListener(SigMeshDeviceListener(listener))
    }

    /**
     * 设置sigmesh设备dp点下发.
     */
    fun sigMeshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Creates a new SIG mesh instance on each call, separate from the listener cache.
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .publishDps(nodeId, pcc, dps, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("sigMeshDevice publish", "success")
                    callback?.onSuccess()
                }

                override fun onError(code: String?, error: String?) {
                    L.e("sigMeshDevice publish", "code:$code error:$error")
                    callback?.onError(code, error)
                }
            })
    }

    /**
     * 设置sigmesh组dp点下发.
     */
    fun sigMeshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: com.calverex.smart.sdk.api.IResultCallback?,
    ) {
        // Multicasts to the local id and category over SIG mesh. The result is logged and
        // forwarded.
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .multicastDps(localId, category, dps, object : com.calverex.smart.sdk.api.IResultCallback {
                override fun onSuccess() {
                    L.i("sigMeshGroupDevice publish", "success")
                    callback?.onSuccess()
                }

                override fun onError(code: String?, error: String?) {
                    L.e("sigMeshGroupDevice publish", "code:$code error:$error")
                    callback?.onError(code, error)
                }
            })
    }

    /**
     * 取消device的监听.
     */
    fun unRegisterDevListener(deviceId: String) {
        // Removing the entry first means the next registerDeviceListener call creates a new
        // instance. An id that was never registered is logged and then ignored.
        val deviceInstance = devListenerInstanceMap.remove(deviceId) // remove instance
        L.d(
            TAG,
            "retrieve deviceInstance: $deviceInstance by devId: $deviceId to unRegister listener.",
        )
        deviceInstance?.unRegisterDevListener()
    }

    /**
     * UnRegister Callback for Receiving Device Listener for Protocol Data
     * Pass-through (MQTT).
     */
    fun <T> unRegisterDeviceMqttListener(
        clazz: Class<T>,
        listener: IDeviceMqttProtocolListener<T>,
    ) {
        // The same listener object that was registered must be passed here to remove it.
        devicePlugin.getThingSmartDeviceInstance().unRegisterDeviceMqttListener(clazz, listener)
    }

    /**
     * 取消group的监听.
     */
    fun unRegisterGroupListener(groupId: Long) {
        // Does nothing if the group id was never registered.
        val groupInstance = groupListenerInstanceMap.remove(groupId) // remove instance
        groupInstance?.unRegisterGroupListener()
    }

    /**
     * 取消网关mqtt监听.
     */
    fun unRegisterGwMqttListener() {
        // Does nothing when no gateway listener is held. Clearing the field lets the next register
        // call skip the unregister step.
        gwMqttCallBack?.apply {
            unRegisterDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, this)
            gwMqttCallBack = null
        }
    }

    /**
     * 取消mesh的监听.
     */
    fun unRegisterMeshDevListener(meshId: String) {
        // Removes only the Bluetooth mesh entry. A SIG mesh listener on the same meshId stays
        // registered.
        val meshDevInstance = meshDevListenerInstanceMap.remove(meshId)
        meshDevInstance?.unRegisterMeshDevListener()
    }

    /**
     * 取消sigmesh的监听.
     */
    fun unRegisterSigMeshDevListener(meshId: String) {
        val sigMeshDevInstance = sigMeshDevListenerInstanceMap.remove(meshId)
        sigMeshDevInstance?.unRegisterMeshDevListener()
    }

    /**
     * Selects the action type for operateSceneUnderSigMesh. Only ACTION_WRITE maps to write, and
     * any other value is treated as clear.
     */
    enum class OperateDevActionType {
        /**
         * 写数据.
         */
        ACTION_WRITE,

        /**
         * 清除数据.
         */
        ACTION_CLEAR
    }
}
