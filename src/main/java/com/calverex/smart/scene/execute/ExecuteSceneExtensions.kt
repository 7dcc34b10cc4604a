/*
 * Runs a scene's actions by choosing between a cloud call, a gateway-side local scene and direct
 * local publishing of data points, and records each action's outcome through ExecuteAnalysisUtil.
 * The entry point execute first rejects scenes whose devices are all removed or all offline. It
 * then tries, in order: a cloud-only route, a gateway route when the scene has a gwId, a purely
 * local route when every action can run locally, and otherwise a cloud call followed by a local
 * supplement. Local publishing fans out by action executor to device, infrared, group and batch
 * publish calls on DeviceUtil.sceneService's execute service, whose callbacks report success or
 * failure per action id. Gateway scene calls are wrapped as suspensions and awaited, while device,
 * group and batch publishes are not waited for. ExecuteAnalysisUtil holds the state these calls
 * share: the scene type set before dispatch, and gidSidList of gid/sid pairs that already ran
 * successfully.
 */
package com.calverex.smart.scene.execute

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.utils.ThingBleUtil
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteType
import com.calverex.smart.scene.execute.model.ProtocolType
import com.calverex.smart.scene.execute.model.SDKStatus
import com.calverex.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.localExecuteArray
import com.calverex.smart.scene.model.constant.newLocalExecuteArray
import com.calverex.smart.scene.model.constant.supplementLocalExecuteArray
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchExecutionDps
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.utils.NumberUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

//region CONSTANT
const val EXECUTE_TAG = "ExecuteScene.execute"
//endregion

//region EXT
private fun isCanDoOnLocal(actions: List<SceneAction>): Boolean {
    // The first gate requires every action's executor to be in localExecuteArray, so one
    // unsupported executor rules out local execution. On an empty list all() is true here and at
    // the next check, so an empty scene counts as runnable locally.
    val allCanLocalExec = actions.all { localExecuteArray.contains(it.actionExecutor) }
    L.i(EXECUTE_TAG, "all actionExecutor can local exec? $allCanLocalExec")
    if (!allCanLocalExec) {
        return false
    }
    // When every target is LAN-reachable the scene runs locally no matter what network the phone
    // has.
    val allLocalOnline = actions.all { isDeviceLocalOnline(it) }
    L.i(EXECUTE_TAG, "all dev local online? $allLocalOnline")
    if (allLocalOnline) {
        return true
    }
    //网关（子设备）局域网在线 && 手机网络没上线返回true，
    val anyAllDevicesLocalOnline = actions.any { isDeviceLocalOnline(it) }
    L.i(EXECUTE_TAG, "exist dev local online? $anyAllDevicesLocalOnline")
    if (anyAllDevicesLocalOnline) {
        // This is the mixed case, where some targets are LAN-online and some are not. Local
        // execution is chosen only when the phone has no network. With the network available,
        // execute falls through to the cloud-plus-supplement route. Example: two actions, one
        // device LAN-online and the phone offline, gives true; the same with the phone online
        // gives false.
        val isAvailable = ThingNetworkUtils.isAvailable()
        L.e(EXECUTE_TAG, "app network unavailable? ${!isAvailable}")
        return !isAvailable
    }
    //其它返回false
    return false
}

/**
 * Returns true only when extraProperty holds non-empty values for all three of sid, gid and gwId.
 * Missing keys become empty strings and fail the check. The values are cast with as String?, so a
 * value of another type throws here instead of counting as missing.
 */
fun isLocalAction(action: SceneAction) : Boolean {
    val extraProperty = action.extraProperty
    val standardSceneInfo = if (!extraProperty.isNullOrEmpty()) {
        val properties = action.extraProperty
        StandardSceneInfo(
            properties["sid"] as String? ?: "",
            properties["gid"] as String? ?: "",
            properties["gwId"] as String? ?: ""
        )
    } else null
    return standardSceneInfo != null && standardSceneInfo.gwId.isNotEmpty() && standardSceneInfo.gid.isNotEmpty() && standardSceneInfo.sid.isNotEmpty()
}

/**
 * This static gate runs before any dispatch. Removal is tested before offline, so a scene whose
 * devices are all removed reports EXECUTE_ALL_REMOVE even if they would also count as offline.
 */
suspend fun ExecuteScene.preExec() : ExecuteStatus {
    return when {
        allDevicesRemoved() -> ExecuteStatus.EXECUTE_ALL_REMOVE
        allDevicesOffline() -> ExecuteStatus.EXECUTE_ALL_OFFLINE
        else -> ExecuteStatus.EXECUTE_CAN_DO
    }
}
//endregion

suspend fun ExecuteScene.execute(
    executeSceneOnCloud: suspend (String, List<SceneAction>) -> ExecuteStatus,
) : ExecuteStatus {
    // Every branch below returns, so a scene that matches several conditions takes the first one.
    // A rejected scene still has its status reported to analysis before the method returns.
    val staticStatus = preExec()
    if (staticStatus != ExecuteStatus.EXECUTE_CAN_DO) {
        ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, staticStatus)
        L.e(EXECUTE_TAG, "scene{ $sceneId } not execute! status: $staticStatus")
        return staticStatus
    }
    // When deviceValidation is off, or any action uses a cloud-only executor, the whole scene goes
    // to the caller-supplied cloud function and nothing is sent locally.
    if (!deviceValidation || isOnlyExecuteByCloud(actions)) {
        L.i(EXECUTE_TAG, "cloud scene execute.")
        return executeOnlineScene(this, executeSceneOnCloud).apply {
            ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, this)
            L.i(EXECUTE_TAG, "scene{ $sceneId } executed!")
        }
    }
    // A non-empty gwId sends the scene to the gateway path. Unlike the other branches, its result
    // is returned without being passed to analysisExecuteStatus here.
    if (gwId.isNullOrEmpty().not()) {
        L.i(EXECUTE_TAG, "newLocalScene execute. gwId: $gwId, newLocalScene? $newLocalScene")
        return executeNewLocalScene(this)
    }
    // Reached only when no gateway id is set and isCanDoOnLocal approves the action list, so no
    // cloud call is made.
    if (isCanDoOnLocal(actions)) {
        L.i(EXECUTE_TAG, "local scene execute.")
        return executeSceneOnLocal(actions).apply {
            ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, this)
            L.i(EXECUTE_TAG, "scene{ $sceneId } executed!")
        }
    }
    // Fallback route. The cloud call runs first, then localExecute supplements the eligible
    // actions. The result is EXECUTE_PUSH_COMPLETE whatever the cloud call returned.
    L.i(EXECUTE_TAG, "cloud scene execute & supplement local scene execute.")
    return executeSceneOnCloudWithSupplement(this, executeSceneOnCloud).apply {
        ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, this)
        L.i(EXECUTE_TAG, "scene{ $sceneId } executed!")
    }
}

/**
 * dpIssue and irIssueVii actions name a single device by entityId, and a device missing from
 * DeviceUtil's cache counts as not LAN-online. Any other executor is treated as a group, with
 * entityId converted through NumberUtils.toLong.
 */
private fun isDeviceLocalOnline(executeAction: SceneAction) : Boolean {
    return when (executeAction.actionExecutor) {
        "dpIssue", "irIssueVii" -> DeviceUtil.getDevice(executeAction.entityId)?.let {
            DeviceUtil.isDeviceLocalOnline(it)
        } ?: false
        else -> {
            DeviceUtil.isGroupDeviceLocalOnline(NumberUtils.toLong(executeAction.entityId))
        }
    }
}

//region executeOnlineScene
private suspend fun executeOnlineScene(
    executeScene: ExecuteScene,
    executeSceneOnCloud: suspend (String, List<SceneAction>) -> ExecuteStatus,
) : ExecuteStatus {
    // The scene type is recorded as cloud before the call. Any Exception from the cloud function
    // is logged and mapped to EXECUTE_EXCEPTION, so execute still gets a status to report.
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_CLOUD.value)
    return try {
        executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    } catch (e: Exception) {
        L.e(EXECUTE_TAG, e.message, e)
        ExecuteStatus.EXECUTE_EXCEPTION
    }
}
//endregion

//region executeSceneOnCloudWithSupplement
private suspend fun executeSceneOnCloudWithSupplement(
    executeScene: ExecuteScene,
    executeSceneOnCloud: suspend (String, List<SceneAction>) -> ExecuteStatus,
) : ExecuteStatus {
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_CLOUD.value)
    // The cloud result is discarded and exceptions are only logged, so the local supplement runs
    // whether the cloud call succeeded, failed or threw.
    try {
        executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    } catch (e: Exception) {
        L.e(EXECUTE_TAG, e.message, e)
    }
    localExecute(executeScene)
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}
//endregion

// region executeDevice
private fun executeDeviceOnLocal(action: SceneAction) {
    L.i("ExecuteScene", "actionExecutor: ${action.actionExecutor}")
    L.i(EXECUTE_TAG, "actionExecutor: ${action.actionExecutor}")
    // executorProperty becomes the dp payload as JSON text. When it is null, actionDps stays null
    // and executeInfraredDevice publishes nothing.
    val actionDps = action.executorProperty?.let {
       JSONObject(it).toString()
    }
    // Report dps are taken from extraProperty["dps"], cast to a map. When either extraProperty or
    // that key is missing, an empty JSON object string is used.
    val reportDps = action.extraProperty?.let {
        it["dps"]?.let { dps ->
            JSONObject(dps as MutableMap<*, *>).toString()
        }
    } ?: JSONObject().toString()
    val device = DeviceUtil.getDevice(action.entityId)
    // Only irIssueVii actions publish here. The device's communicationId is looked up as its
    // gateway, and nothing is sent if the device or that gateway is missing from DeviceUtil's
    // cache.
    if (device != null && action.actionExecutor == "irIssueVii") {
        // infrared sub device
        val gwId = device.communicationId
        val gw = DeviceUtil.getDevice(gwId)
        if (gw != null) {
            executeInfraredDevice(action.id, gw, device, actionDps, reportDps)
        }
        L.i("ExecuteScene", "type: irv")
        L.i(EXECUTE_TAG, "type: irv")
    }
}

/**
 * Publishes through the gateway and records TCP as the protocol. The target type is infrared for
 * infrared sub-devices and device otherwise. The result arrives later through the callback and is
 * only recorded; null device ids are sent as empty strings.
 */
private fun executeInfraredDevice(actionId: String, gw: DeviceBean, device: DeviceBean, actionDps: String?, reportDps: String) {
    if (actionDps != null) {
        val targetType = if (device.isInfraredSubDev) {
            TargetType.TARGET_INFRARE.value
        } else TargetType.TARGET_DEVICE.value
        val protocolType = ProtocolType.PROTOCOL_TCP.value
        L.i(EXECUTE_TAG, "infraredPublishDps, gwId: ${gw.devId}, devId: ${device.devId}")
        DeviceUtil.sceneService.executeService().infraredPublishDps(gw.devId ?: "", device.devId ?: "", actionDps, reportDps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, targetType, SDKStatus.STATUS_FAILURE.value, protocolType)
            }
            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, targetType, SDKStatus.STATUS_SUCCESS.value, protocolType)
            }
        })
    }
}

/**
 * unused
 */
@Deprecated("unused", ReplaceWith(""))
private fun executeMeshDevice(actionId: String, device: DeviceBean, dps: String?) {
    if (dps != null) {
        DeviceUtil.sceneService.executeService().meshDevicePublishDps(device.meshId ?: "",
            device.nodeId ?: "", device.category ?: "", dps, object : IResultCallback{
                override fun onError(code: String?, error: String?) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MESH.value)
                }
                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MESH.value)
                }
            })
    }
}

/**
 * unused
 */
@Deprecated("unused", ReplaceWith(""))
private fun executeSigMeshDevice(actionId: String, device: DeviceBean, dps: String?) {
    if (dps != null) {
        DeviceUtil.sceneService.executeService().sigMeshDevicePublishDps(device.meshId ?: "",
            device.nodeId ?: "", device.category ?: "", dps, object : IResultCallback{
                override fun onError(code: String?, error: String?) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_SIG_MESH.value)
                }
                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_SIG_MESH.value)
                }
            })
    }
}

private fun executeCommonDevice(actionId: String, device: DeviceBean, dps: String?) {
    if (dps != null) {
        val targetType = if (device.isInfraredSubDev) {
            TargetType.TARGET_INFRARE.value
        } else TargetType.TARGET_DEVICE.value
        val protocolType = if (device.isBeacon) {
            ProtocolType.PROTOCOL_BEACON.value
        } else if (device.isSingleBle) ProtocolType.PROTOCOL_BLE.value else ProtocolType.PROTOCOL_UNKNOW.value
        L.i(EXECUTE_TAG, "publishDps, devId: ${device.devId}")
        DeviceUtil.sceneService.executeService().publishDps(device.devId ?: "", dps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, targetType, SDKStatus.STATUS_FAILURE.value, protocolType)
            }
            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, targetType, SDKStatus.STATUS_SUCCESS.value, protocolType)
            }
        })
    }
}
//endregion

//region executeGroupDevice
private fun executeDeviceGroupOnLocal(action: SceneAction) {
    // The group id comes from entityId through NumberUtils.toLong, and an unknown group sends
    // nothing. A group with a blank meshId uses the common group publish whatever its groupType
    // is.
    val groupDevice = DeviceUtil.getGroupDevice(NumberUtils.toLong(action.entityId))
    val dps = action.executorProperty?.let {
        JSONObject(it).toString()
    }
    if (groupDevice != null) {
        L.i(EXECUTE_TAG, "executeDeviceGroupOnLocal, groupId: ${action.entityId}, meshId: ${groupDevice.meshId}, groupType: ${groupDevice.groupType}")
        if (groupDevice.meshId.isNullOrBlank()) {
            executeCommonGroupDevice(action.id, groupDevice, dps)
            return
        }
        // For groups that have a meshId, groupType 1 uses the mesh publish, 3 uses the sig-mesh
        // publish, and any other value falls back to the common group publish.
        when (groupDevice.groupType) {
            1 -> {
                executeMeshGroupDevice(action.id, groupDevice, dps)
            }
            3 -> {
                executeSigMeshGroupDevice(action.id, groupDevice, dps)
            }
            else -> {
                executeCommonGroupDevice(action.id, groupDevice, dps)
            }
        }
    }
}

/**
 * Addresses the group by meshId and localId rather than by group id, and records the outcome with
 * the group target and the mesh protocol. A null dps sends nothing.
 */
private fun executeMeshGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) {
    if (dps != null) {
        DeviceUtil.sceneService.executeService().meshGroupPublishDps(groupDevice.meshId ?: "", groupDevice.localId ?: "",                groupDevice.category ?: "", dps, object : IResultCallback { override fun onError(code: String?, error: String?) {
            val targetType = TargetType.TARGET_GROUP.value
            ExecuteAnalysisUtil.setExecuteActionInfo(actionId, targetType, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MESH.value)
        }
            override fun onSuccess() {
                val targetType = TargetType.TARGET_GROUP.value
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, targetType, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MESH.value)
            }
        })
    }
}

/**
 * Same shape as the mesh group publish, but it calls sigMeshGroupPublishDps and records the
 * sig-mesh protocol.
 */
private fun executeSigMeshGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) {
    if (dps != null) {
        DeviceUtil.sceneService.executeService().sigMeshGroupPublishDps(groupDevice.meshId ?: "",
            groupDevice.localId ?: "", groupDevice.category ?: "", dps, object : IResultCallback { override fun onError(code: String?, error: String?) {
                val targetType = TargetType.TARGET_GROUP.value
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, targetType, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_SIG_MESH.value)
            }
                override fun onSuccess() {
                    val targetType = TargetType.TARGET_GROUP.value
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, targetType, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_SIG_MESH.value)
                }
            })
    }
}

private fun executeCommonGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) {
    if (dps != null) {
        L.i(EXECUTE_TAG, "groupPublishDps, groupId: ${groupDevice.id}")
        // The group-wide publish is recorded under the ZigBee protocol whatever kind of group this
        // is.
        DeviceUtil.sceneService.executeService().groupPublishDps(groupDevice.id, dps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TargetType.TARGET_GROUP.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_ZIGBEE.value)
            }
            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TargetType.TARGET_GROUP.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value)
            }
        })
        // Groups whose groupType is not 2 and that are not beacon groups also get the same dps
        // sent to each member device from the group cache. Every per-device callback reports under
        // the same actionId, so one action can collect several success or failure records.
        // Example: a three-member group can produce four records.
        if (groupDevice.groupType != 2 && !groupDevice.isBeaconGroup) {
            L.i(EXECUTE_TAG, "groupId: ${groupDevice.id}, publishDpsByDevices")
            PluginManager.service(IThingGroupPlugin::class.java).groupCacheInstance.getDeviceBeanList(groupDevice.id)?.forEach {
                L.i(EXECUTE_TAG, "groupId: ${groupDevice.id}, publishDps: $dps, dev: ${it.devId}")
                DeviceUtil.sceneService.executeService().publishDps(it.devId ?: "", dps, object : IResultCallback{
                    override fun onError(code: String?, error: String?) {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            actionId,
                            TargetType.TARGET_GROUP.value,
                            SDKStatus.STATUS_FAILURE.value,
                            ProtocolType.PROTOCOL_UNKNOW.value
                        )
                    }
                    override fun onSuccess() {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            actionId,
                            TargetType.TARGET_GROUP.value,
                            SDKStatus.STATUS_SUCCESS.value,
                            ProtocolType.PROTOCOL_UNKNOW.value
                        )
                    }
                })
            }
        }
    }
}
//endregion

//region ZigBeeStandard
private suspend fun executeZigbeeSceneOnLocal(actions: List<SceneAction>) {
    // Actions are run one at a time, and each gateway call is awaited before the next starts. An
    // action that lacks extraProperty, or has an empty sid, gid or gwId, is skipped without any
    // analysis record.
    actions.forEach { action ->
        val extraProperty = action.extraProperty ?: return@forEach
        val sid = extraProperty["sid"] as? String ?: ""
        val gid = extraProperty["gid"] as? String ?: ""
        val gwId = extraProperty["gwId"] as? String ?: ""
        if (sid.isEmpty() || gid.isEmpty() || gwId.isEmpty()) return@forEach
        // gidSidList dedupes across actions and across runs. If a (gid, sid) pair already
        // succeeded, the action is recorded as successful without sending again. Example: two
        // actions sharing a gid and sid, with the first call succeeding, give one gateway call and
        // two success records.
        if (ExecuteAnalysisUtil.gidSidList.contains(Pair(gid, sid))) {
            L.i(EXECUTE_TAG, "target{ actionId: ${action.id} }: successful earlier.")
            ExecuteAnalysisUtil.setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value)
            return@forEach
        }
        // An exception only affects this action; the loop goes on with the remaining actions.
        try {
            val result = executeZigbeeSceneOnLocalInternal(action, gwId, gid, sid)
            L.i(EXECUTE_TAG, "target{ actionId: ${action.id} }: executeZigbeeSceneOnLocalInternal{gwId: $gwId, gid: $gid, sid: $sid} result: $result")
        } catch (e: Exception) {
            L.e(EXECUTE_TAG, "target{ actionId: ${action.id} }: executeZigbeeSceneOnLocalInternal exception, ${e.message}", e)
        }
    }
    L.i(EXECUTE_TAG, "executeZigbeeSceneOnLocal complete.")
}

/**
 * Bridges the callback API to a cancellable suspension. onError records a failure and resumes
 * false. onSuccess records success and adds the pair to gidSidList before resuming true, which
 * lets later actions skip it.
 */
private suspend fun executeZigbeeSceneOnLocalInternal(action: SceneAction, gwId: String, gid: String, sid: String) : Boolean = suspendCancellableCoroutine {
    DeviceUtil.sceneService.executeService().executeLocalScene(gwId, gid, sid, object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            ExecuteAnalysisUtil.setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_ZIGBEE.value)
            it.resume(false, null)
        }
        override fun onSuccess() {
            ExecuteAnalysisUtil.setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value)
            ExecuteAnalysisUtil.gidSidList.add(Pair(gid, sid))
            it.resume(true, null)
        }
    })
}
//endregion ZigBeeStandard

//region ZigBeeConstant
private suspend fun executeSceneOnLocal(actions: List<SceneAction>) : ExecuteStatus {
    // Records the scene type as local. It then takes the ZigBee standard-scene path when every
    // action targets a ZigBee sub-device with sid, gid and gwId, and otherwise publishes per
    // executor. The return is EXECUTE_PUSH_COMPLETE without waiting for batch or group callbacks.
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)
    if (isZigbeeStandardLocalScene(actions)) {
        L.i(EXECUTE_TAG, "executeZigbeeSceneOnLocal")
        executeZigbeeSceneOnLocal(actions)
    } else {
        executeSceneOnLocalByBatch(actions)
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

private fun isZigbeeStandardLocalScene(actions: List<SceneAction>): Boolean {
    // An empty action list counts as a standard ZigBee scene, so executeZigbeeSceneOnLocal runs
    // with nothing to do.
    if (actions.isEmpty()) return true
    return actions.all {
        val dev = DeviceUtil.getDevice(it.entityId)
        dev != null && dev.isZigBeeSubDev && isLocalAction(it)
    }
}
//endregion

//region ZigBeeLocal
private fun executeSceneOnLocalByBatch(actions: List<SceneAction>) {
    // Group and irIssueVii actions are sent as soon as they are met. dpIssue actions are collected
    // and sent in one batch after the loop, so the device batch goes out after them. Any other
    // executor is ignored.
    val batchExecutionDpsList = mutableListOf<BatchExecutionDps>()
    actions.forEach continuing@ {
        when (it.actionExecutor) {
            "deviceGroupDpIssue" -> {
                L.d(EXECUTE_TAG, "executeSceneOnLocal, groupId: ${it.entityId}")
                executeDeviceGroupOnLocal(it)
            }
            "irIssueVii" -> {
                L.d(EXECUTE_TAG, "executeSceneOnLocal, deviceId: ${it.entityId}")
                executeDeviceOnLocal(it)
            }
            "dpIssue" -> {
                val devId = it.entityId
                // The protocol for the analysis record is fixed from getDevPro when the entry is
                // built. A device missing from the cache is recorded as unknown.
                val proValue = DeviceUtil.getDevice(devId)?.let { dev -> getDevPro(dev).value }
                    ?: ProtocolType.PROTOCOL_UNKNOW.value
                // A null executorProperty still queues an entry, with null dps.
                val dps = it.executorProperty?.let { ret ->
                    JSONObject(ret).toString()
                }
                if (batchExecutionDpsList.add(BatchExecutionDps(devId, dps, object : IResultCallback {
                        override fun onError(code: String?, error: String?) {
                            L.i(EXECUTE_TAG, "devId: $devId, execute dps failed in batch queue. code: $code, error: $error")
                            ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value, proValue)
                        }

                        override fun onSuccess() {
                            L.i(EXECUTE_TAG, "devId: $devId, execute dps suc in batch queue.")
                            ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value, proValue)
                        }
                    })
                )) {
                    L.i(EXECUTE_TAG, "devId: $devId add to batch execute list.")
                }
            }
            else -> {}
        }
    }
    batchExecuteDeviceOnLocal(batchExecutionDpsList)
}

/**
 * Any single action whose executor is in this list sends the whole scene to the cloud.
 */
private val onlyExecuteByCloudActionExecutorList = listOf(
    "ruleLightTrigger", "armedState", "batchControl", "aiAction",
    "spaceControl", "spaceBatchControl", "standardBatchControl")
private fun isOnlyExecuteByCloud(actions: List<SceneAction>) : Boolean {
    // An empty list returns false, so an empty scene can still take the gateway or local routes.
    if (actions.isEmpty()) return false
    actions.forEach {
        if (onlyExecuteByCloudActionExecutorList.contains(it.actionExecutor)) {
            return true
        }
    }
    return false
}

private fun localExecute(executeScene: ExecuteScene) {
    val batchExecutionDpsList = mutableListOf<BatchExecutionDps>()
    // Only executors in supplementLocalExecuteArray are supplemented. Group actions are checked
    // and sent immediately, while device actions are collected into one batch.
    executeScene.actions.filter {
        supplementLocalExecuteArray.contains(it.actionExecutor)
    }.forEach {
        if (it.actionExecutor == "deviceGroupDpIssue") {
            groupLocalExecuteSupplement(it)
            return@forEach
        }
        val dps = it.executorProperty?.let { ret ->
            JSONObject(ret).toString()
        }
        val devId = it.entityId
        val dev = DeviceUtil.getDevice(devId)
        // An action whose device is missing from the cache is dropped without any record.
        if (dev != null) {
            val devPro = getDevPro(dev)
            //sigMesh、mesh canDo local supplement
            if (!(dev.isSigMesh && dev.isLocalOnline && !dev.isCloudOnline) && !(dev.isBlueMesh && dev.isLocalOnline && !dev.isCloudOnline)) {
                if ((dev.isSingleBle || dev.isBeacon) && !dev.isCloudOnline) {
                    //beacon/ble not cloud online can supplement local execute
                } else if (!isCommonDeviceCanLocalExecuteSupplement(dev)) {
                    L.i(EXECUTE_TAG, "devId: $devId can't supplement local execute.")
                    return@forEach
                }
            }
            if (batchExecutionDpsList.add(BatchExecutionDps(devId, dps, object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        L.i(EXECUTE_TAG, "devId: $devId, execute dps failed in batch queue. code: $code, error: $error")
                        ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value, devPro.value)
                    }

                    override fun onSuccess() {
                        L.i(EXECUTE_TAG, "devId: $devId, execute dps suc in batch queue.")
                        ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TargetType.TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value, devPro.value)
                    }
                })
            )) {
                L.i(EXECUTE_TAG, "devId: $devId add to batch execute list.")
            }
        }
    }
    batchExecuteDeviceOnLocal(batchExecutionDpsList)
}

/**
 * An empty list sends nothing. Otherwise the whole list goes in one batchExecuteDeviceDps call,
 * with the fixed second argument 2, and each entry's callback records its own outcome.
 */
private fun batchExecuteDeviceOnLocal(batchExecutionDpsList: List<BatchExecutionDps>) {
    if (batchExecutionDpsList.isNotEmpty()) {
        L.i(EXECUTE_TAG, "executeSceneOnLocal, batch execute list size: ${batchExecutionDpsList.size}")
        DeviceUtil.sceneService.executeService().batchExecuteDeviceDps(batchExecutionDpsList, 2)
    }
}

/**
 * Runs the group locally only when at least one member is a sig-mesh, Bluetooth-mesh, single BLE
 * or beacon device that is not cloud-online. Otherwise nothing is sent locally for this action.
 */
private fun groupLocalExecuteSupplement(sceneAction: SceneAction) {
    if (sceneAction.actionExecutor == "deviceGroupDpIssue") {
        var groupNeedLocalSupplement = false
        DeviceUtil.getGroupDevices(NumberUtils.toLong(sceneAction.entityId))?.forEach {
            if ((it.isSigMesh || it.isBlueMesh || it.isSingleBle || it.isBeacon) && !it.isCloudOnline) {
                groupNeedLocalSupplement = true
            }
        }
        if (groupNeedLocalSupplement) {
            executeDeviceGroupOnLocal(sceneAction)
        }
    }
}

/**
 * Checks the flags in a fixed priority: sig mesh, Bluetooth mesh, single BLE, then beacon. A
 * device with several flags gets the first match, and one with none gets unknown.
 */
private fun getDevPro(dev: DeviceBean) : ProtocolType {
    return if (dev.isSigMesh)
        ProtocolType.PROTOCOL_SIG_MESH
    else if (dev.isBlueMesh)
        ProtocolType.PROTOCOL_MESH
    else if (dev.isSingleBle)
        ProtocolType.PROTOCOL_BLE
    else if (dev.isBeacon)
        ProtocolType.PROTOCOL_BEACON
    else ProtocolType.PROTOCOL_UNKNOW
}
//endregion

//region ZigBeeNew
private suspend fun executeNewLocalScene(executeScene: ExecuteScene): ExecuteStatus = withContext(Dispatchers.IO) {
    // Runs on Dispatchers.IO and picks a transport for the gateway scene from the LAN, MQTT and
    // BLE online flags collected below.
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)
    var resultMeshId: String? = null
    var lanIsOnline = false
    var mqttIsOnline = false
    var bleIsOnline = false
    if (executeScene.gwId.isNullOrEmpty()) {
        val actions = executeScene.actions
        if (actions.isEmpty()) {
            return@withContext ExecuteStatus.EXECUTE_PUSH_COMPLETE
        }
        for (action in actions) {
            if (newLocalExecuteArray.contains(action.actionExecutor)) {
                val dev = DeviceUtil.getDevice(action.entityId)
                if (dev != null) {
                    resultMeshId = dev.communicationId
                    lanIsOnline = dev.isLocalOnline
                    mqttIsOnline = dev.isCloudOnline
                    if (resultMeshId == dev.devId) {
                        resultMeshId = dev.communicationId
                    } else {
                        val gwDev = if (resultMeshId != null) {
                            DeviceUtil.getDevice(resultMeshId)
                        } else {
                            null
                        }
                        if (gwDev != null) {
                            lanIsOnline = gwDev.getCommunicationOnline(CommunicationEnum.LAN)
                            mqttIsOnline = gwDev.getCommunicationOnline(CommunicationEnum.MQTT)
                        }
                    }
                    break
                }
            }
        }
    } else {
        // With a gwId, the cached gateway device supplies the LAN and MQTT state. BLE counts only
        // when the BLE channel is online and parseBleDeviceCapability reports the capability. An
        // uncached gateway returns EXECUTE_PUSH_COMPLETE without sending anything.
        resultMeshId = executeScene.gwId
        val gwDev = DeviceUtil.getDevice(executeScene.gwId!!)
        if (gwDev == null) {
            return@withContext ExecuteStatus.EXECUTE_PUSH_COMPLETE
        }
        lanIsOnline = gwDev.getCommunicationOnline(CommunicationEnum.LAN)
        mqttIsOnline = gwDev.getCommunicationOnline(CommunicationEnum.MQTT)
        val bleCapability = ThingBleUtil.parseBleDeviceCapability(gwDev.deviceBizPropBean?.bluetoothCapability, 19)
        bleIsOnline = gwDev.getCommunicationOnline(CommunicationEnum.BLE) && bleCapability
    }
    if (resultMeshId == null) {
        return@withContext ExecuteStatus.EXECUTE_PUSH_COMPLETE
    }
    // Transport priority: LAN or BLE online uses executeLocalSceneNew. If neither is online and
    // MQTT is offline too, localExecute supplements per device. If only MQTT is online,
    // executeSceneMqtt is used. Example: LAN false, BLE false and MQTT true takes the MQTT path.
    return@withContext if (lanIsOnline || bleIsOnline) {
        L.i(EXECUTE_TAG, "newLocalScene execute by tcp.")
        executeNewLocalSceneForLocalOnline(resultMeshId, executeScene.sceneId, executeScene.actions)
    } else if (!mqttIsOnline) {
        L.i(EXECUTE_TAG, "newLocalScene execute by local.")
        localExecute(executeScene)
        ExecuteStatus.EXECUTE_PUSH_COMPLETE
    } else {
        L.i(EXECUTE_TAG, "newLocalScene execute by mqtt.")
        executeNewLocalSceneForMqtt(resultMeshId, executeScene.sceneId, executeScene.actions)
    }
}

/**
 * Suspends until the gateway callback fires, and every action gets the same TCP success or failure
 * record. Error code "11005" maps to EXECUTE_PUSH_FAIL; any other error still reports
 * EXECUTE_PUSH_COMPLETE.
 */
private suspend fun executeNewLocalSceneForLocalOnline(meshId: String, sceneId: String, actions: List<SceneAction>) = suspendCoroutine<ExecuteStatus> {
    DeviceUtil.sceneService.executeService().executeLocalSceneNew(meshId, sceneId, object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            L.e(EXECUTE_TAG, "executeNewLocalSceneForLocalOnline onError,code:$code,error:$error")
            for (action in actions) {
                ExecuteAnalysisUtil.setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_TCP.value)
            }
            if (code == "11005") {
                it.resume(ExecuteStatus.EXECUTE_PUSH_FAIL)
            } else {
                it.resume(ExecuteStatus.EXECUTE_PUSH_COMPLETE)
            }
        }
        override fun onSuccess() {
            for (action in actions) {
                ExecuteAnalysisUtil.setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_TCP.value)
            }
            it.resume(ExecuteStatus.EXECUTE_PUSH_COMPLETE)
        }
    })
}

/**
 * The MQTT counterpart of the TCP call. Every action is recorded with the MQTT protocol, error
 * code "6000" maps to EXECUTE_PUSH_FAIL, and other errors report EXECUTE_PUSH_COMPLETE.
 */
private suspend fun executeNewLocalSceneForMqtt(meshId: String, sceneId: String, actions: List<SceneAction>) = suspendCoroutine<ExecuteStatus> {
    DeviceUtil.sceneService.executeService().executeSceneMqtt(meshId, sceneId, object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            L.e(EXECUTE_TAG, "executeNewLocalSceneForMqtt onError,code:$code,error:$error")
            for (action in actions) {
                ExecuteAnalysisUtil.setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MQTT.value)
            }
            if (code == "6000") {
                it.resume(ExecuteStatus.EXECUTE_PUSH_FAIL)
            } else {
                it.resume(ExecuteStatus.EXECUTE_PUSH_COMPLETE)
            }
        }
        override fun onSuccess() {
            for (action in actions) {
                ExecuteAnalysisUtil.setExecuteActionInfo(action.id, TargetType.TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MQTT.value)
            }
            it.resume(ExecuteStatus.EXECUTE_PUSH_COMPLETE)
        }
    })
}
//endregion ZigBeeNew

private fun isCommonDeviceCanLocalExecuteSupplement(dev: DeviceBean): Boolean {
    // When the device's communicationId resolves to a cached device, that device's state decides:
    // LAN-online and not cloud-online. Otherwise the device's own state is tested the same way.
    // Example: a resolved device that is LAN-online and cloud-offline gives true even if this
    // device is cloud-online.
    return (dev.communicationId?.let { DeviceUtil.getDevice(it) }?.let {
        it.isLocalOnline && !it.isCloudOnline
    } ?: run {
        val localOnline = dev.isLocalOnline
        localOnline && !dev.isCloudOnline
    })
}
