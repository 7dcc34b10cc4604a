/*
 * Decides whether a scene's actions can still run by checking the devices they target. Each action
 * is sorted by its actionExecutor using the shared constant arrays: single-device types, batch
 * types (scenarioV2BatchControlTypeArray or "spaceSnapshot") whose devices come from relationGroup
 * entries, and all other types. allDevicesOffline reads only the local DeviceUtil cache.
 * allDevicesRemoved may suspend to query a device remotely through fetchDevice when the cache has
 * no entry for it. The deviceValidation flag decides whether allDevicesRemoved requires devices to
 * actually be found.
 */
package com.calverex.smart.scene.execute.model

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.DeviceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.notExecuteArray
import com.calverex.smart.scene.model.constant.scenarioV2BatchControlTypeArray
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * gwId and deviceValidation are declared in the class body, so equals, hashCode, copy and toString
 * of this data class use only sceneId, actions and newLocalScene.
 */
data class ExecuteScene(
    val sceneId: String,
    val actions: List<SceneAction>,
    val newLocalScene: Boolean?,
) {
    var gwId: String? = null

    var deviceValidation: Boolean = true

    /**
     * Secondary constructor that keeps deviceValidation at true by forwarding to the five-argument
     * form.
     */
    constructor(
        sceneId: String,
        actions: List<SceneAction>,
        newLocalScene: Boolean?,
        gwId: String? = null,
    ) : this(sceneId, actions, newLocalScene, gwId, true)

    /**
     * Builds through the primary constructor and then overwrites the two body properties.
     */
    constructor(
        sceneId: String,
        actions: List<SceneAction>,
        newLocalScene: Boolean?,
        gwId: String? = null,
        deviceValidation: Boolean,
    ) : this(sceneId, actions, newLocalScene) {
        this.gwId = gwId
        this.deviceValidation = deviceValidation
    }

    /**
     * 当全部dev离线的时候,该场景不可用
     * 1. 普通的设备类型的action: 该设备离线的情况
     * 2. 批量控制类型(scenarioV2BatchControlTypeArray/spaceSnapshot)的action: 该设备组下的所有设备都离线的情况
     *
     * @return true: all dev are offline, false: some dev is online
     * */
    fun allDevicesOffline(): Boolean {
        // An empty action list is never reported as all offline.
        if (actions.isEmpty()) {
            return false
        }
        // Stays false unless some action sets it; an action that ends the scan early returns false
        // directly.
        var allDevsOffline = false
        for (action in actions) {
            if (scenarioV2BatchControlTypeArray.contains(action.actionExecutor) || action.actionExecutor == "spaceSnapshot") {
                // Resolves each group entry's entityId against the local cache and drops entries
                // with no cached device; the result is null when relationGroup or groups is null.
                val batchDevs = action.relationGroup?.groups?.mapNotNull { group ->
                    DeviceUtil.getDevice(group["entityId"] as? String ?: "")
                }
                val anyOneOnline = batchDevs?.any { it.isOnline }
                // When the group list is null, allDevsOffline keeps its previous value, so that
                // action neither proves nor disproves offline status; an empty resolved list makes
                // any() false and marks the action offline.
                anyOneOnline?.let { anyOne ->
                    if (anyOne) {
                        L.i(
                            "ExecuteScene.execute",
                            "anyOne dev in relationGroup is online. [action: ${action.actionDisplayNew}]"
                        )
                    } else {
                        L.i(
                            "ExecuteScene.execute",
                            "no dev in relationGroup is online. [action: ${action.actionDisplayNew}]"
                        )
                    }
                    allDevsOffline = !anyOne
                }
                // 设备组中有在线设备时停止检查
                if (anyOneOnline == true) {
                    break
                }
            } else if (deviceTypeActionArray.contains(action.actionExecutor)) {
                val device = action.entityId?.let { DeviceUtil.getDevice(it) }
                // A device missing from the cache, or a null entityId, falls to the else branch
                // and counts as online, ending the scan with false.
                if (device != null && !device.isOnline) {
                    L.i(
                        "ExecuteScene.execute",
                        "dev=${device.name} is offline. [action: ${action.actionDisplayNew}]"
                    )
                    allDevsOffline = true
                } else {
                    L.i(
                        "ExecuteScene.execute",
                        "dev=${device?.name} is online. [action: ${action.actionDisplayNew}]"
                    )
                    return false
                }
            } else {
                // Other executor types also need a cached device; a null entityId or a cache miss
                // ends the scan with false.
                val device1 = action.entityId?.let { DeviceUtil.getDevice(it) } ?: return false
                if (device1.isOnline) {
                    L.i(
                        "ExecuteScene.execute",
                        "dev1=${device1.name} is online. [actionExecutor: ${action.actionExecutor}, action: ${action.actionDisplayNew}]"
                    )
                    return false
                }
                L.i(
                    "ExecuteScene.execute",
                    "dev1=${device1.name} is offline. [actionExecutor: ${action.actionExecutor}, action: ${action.actionDisplayNew}]"
                )
                allDevsOffline = true
            }
        }
        // Example: a batch action whose two devices are offline followed by an offline device
        // action yields true; an online device in any action yields false.
        return allDevsOffline
    }

    /**
     * 当全部dev不存在的时候/或者该场景中无可执行的action,该场景不可用
     * 1. 普通的设备类型的action: 无该设备
     * 2. 批量控制类型(scenarioV2BatchControlTypeArray/spaceSnapshot)的action: 无该设备组, 或 该设备组下无任何设备存在
     *
     * @return true: all dev are loss, false: some dev is existing
     * */
    suspend fun allDevicesRemoved(): Boolean {
        // Returns false as soon as any action counts as existing, so an empty action list yields
        // true, unlike allDevicesOffline.
        this.actions.forEach { action ->
            val notExecute = notExecuteArray.contains(action.actionExecutor)
            L.i("ExecuteScene.execute", "notExecute? $notExecute")
            val isDeviceAction = deviceTypeActionArray.contains(action.actionExecutor)
            L.i("ExecuteScene.execute", "isDeviceAction? $isDeviceAction")
            val isSceneV2BatchDeviceAction = scenarioV2BatchControlTypeArray.contains(action.actionExecutor) ||
                    action.actionExecutor == "spaceSnapshot"
            L.i("ExecuteScene.execute", "isSceneV2BatchDeviceAction? $isSceneV2BatchDeviceAction")
            val isDevDelMark = action.isDevDelMark()
            L.i("ExecuteScene.execute", "isDevDelMark? $isDevDelMark")
            // Only device-type actions look up a single device, falling back to a remote query
            // that suspends this coroutine once per cache miss.
            val localDevice = if (isDeviceAction) {
                action.entityId?.let {
                    val device = DeviceUtil.getDevice(it) ?: fetchDevice(it)
                    L.i(
                        "ExecuteScene.execute",
                        "local device is null? ${device == null}"
                    )
                    device
                }
            } else {
                L.i(
                    "ExecuteScene.execute",
                    "not device action, so local device is null"
                )
                null
            }
            val emptyList = emptyList<DeviceBean>()
            // Batch devices come only from the local cache, with no remote fallback; a missing
            // relationGroup or groups gives the shared empty list.
            val localBatchDevices = if (isSceneV2BatchDeviceAction) {
                val batchDevices = action.relationGroup?.groups?.mapNotNull { group ->
                    DeviceUtil.getDevice(group["entityId"] as? String ?: "")
                } ?: emptyList
                L.i("ExecuteScene.execute", "local batchDevices is empty? ${batchDevices.isEmpty()}")
                batchDevices
            } else {
                L.i("ExecuteScene.execute", "not scene v2 batch device action, so local batchDevices is empty")
                emptyList
            }

            // With validation, an action exists when it is not in notExecuteArray and, if it is a
            // device or batch action, is not del-marked and its device or at least one batch
            // device was found. For example, a device action found only through fetchDevice and
            // not del-marked counts as existing. An action of any other executor type passes
            // whenever it is not in notExecuteArray.
            val existingDev: Boolean = if (deviceValidation) {
                !notExecute &&
                        (!isDeviceAction || (!isDevDelMark && localDevice != null)) &&
                        (!isSceneV2BatchDeviceAction || (!isDevDelMark && localBatchDevices.isNotEmpty()))
            } else {
                // 不检查本地设备是否存在，只要action可以执行且未标记删除就认为设备存在
                !notExecute &&
                        (!isDeviceAction || !isDevDelMark) &&
                        (!isSceneV2BatchDeviceAction || !isDevDelMark)
            }

            if (existingDev) {
                return false
            }
        }
        return true
    }

    /**
     * Wraps the callback query in a suspension. A successful query with a null result and any
     * error both resume with null, so a failed query is treated the same as a removed device.
     */
    private suspend fun fetchDevice(entityId: String): DeviceBean? = suspendCancellableCoroutine { cont ->
        DeviceUtil.queryDevice(entityId, object : IThingDataCallback<DeviceBean> {
            override fun onSuccess(result: DeviceBean?) {
                L.w("ExecuteScene.execute", "fetchDevice, entityId: $entityId, successfully")
                cont.resume(result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.w(
                    "ExecuteScene.execute",
                    "fetchDevice, entityId: $entityId, errorCode: $errorCode, errorMessage: $errorMessage"
                )
                cont.resume(null)
            }
        })
    }
}
