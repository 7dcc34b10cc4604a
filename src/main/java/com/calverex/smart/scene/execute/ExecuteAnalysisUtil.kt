/*
 * Collects per-action and per-scene execution details and reports them as analytics events. During
 * a run, setExecuteActionInfo records each action's target, status and protocol, and
 * setExecuteSceneType records the scene type. The analysis methods then read those cached values
 * to build event maps, so the setters must run first or the related event is only logged.
 * clearDataCache resets the shared state between runs.
 */
package com.calverex.smart.scene.execute

import android.bluetooth.BluetoothAdapter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteActionInfoBean
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.sceneTypeArray
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Scene Execute Analysis Util
 **/
object ExecuteAnalysisUtil {
    /**
     * Event identifiers handed to eventObjectMap, one for each kind of report below.
     */
    private const val ANALYSIS_ACTION_EXECUTE_RESULT = "thing_in4sf3ep1warq1vxrl8wzrtbgdwmpx75"
    private const val ANALYSIS_EXECUTE_RESULT = "thing_or0qc4wfs517y8n8d1du2yn56k79lafj"
    private const val ANALYSIS_EXECUTE_STATUS = "thing_4smya38jh8q3wqu0rob94o43i1rror3z"
    /**
     * Built on first use; when it is null, every event call below is skipped.
     */
    private val analysisService by lazy {
        createAnalysisService()
    }

    /**
     * Volatile so that a type set on one thread is seen by analysisExecuteResult on another.
     */
    @Volatile
    private var executeSceneType: String? = null

    /**
     * Thread-safe list of string pairs; getGidSidList hands out this same list as a read-only
     * view, so clearDataCache also empties what callers hold.
     */
    internal val gidSidList: CopyOnWriteArrayList<Pair<String, String>> =
        CopyOnWriteArrayList()

    /**
     * Keyed by action id; the concurrent map lets several threads record action info while others
     * read it.
     */
    private val executeActionInfoMap = ConcurrentHashMap<String, ExecuteActionInfoBean>()

    fun getGidSidList(): List<Pair<String, String>> {
        return gidSidList
    }

    /**
     * The bean is created, and the line logged, only on the first call for an action id. Later
     * calls overwrite target, status and protocol, so the last call wins.
     */
    fun setExecuteActionInfo(actionId: String, target: String, status: Int, protocol: String) {
        if (executeActionInfoMap[actionId] == null) {
            L.i(
                "ExecuteScene.execute", "target{ actionId: $actionId }: $target " +
                        "publish status: $status via pro: $protocol"
            )
            executeActionInfoMap[actionId] = ExecuteActionInfoBean()
        }
        executeActionInfoMap[actionId]?.target = target
        executeActionInfoMap[actionId]?.status = status
        executeActionInfoMap[actionId]?.protocol = protocol
    }

    /**
     *  record the type of the scene which will execute this time.
     */
    fun setExecuteSceneType(type: String) {
        executeSceneType = type
    }

    fun analysisActionExecuteResult(
        sceneId: String, action: SceneAction, isNewLocal: Boolean,
        status: ActionExecuteStatus
    ) {
        // A null entry means setExecuteActionInfo never ran for this action, so only the log line
        // is written and no event is sent.
        executeActionInfoMap[action.id].apply {
            L.e(
                "ExecuteScene.execute_actionExecuteResultAnalysis",
                "actionId{ sceneId: $sceneId }: ${action.id}" +
                        " will mark status: ${status.name}. no publish yet? ${this == null}"
            )
            var actionInfoMap = LinkedHashMap<String, Any>()
            // The map is ordered by insertion, so the event fields keep the order in which they
            // are put.
            this?.also {
                actionInfoMap["action_id"] = action.id
                actionInfoMap["scene_id"] = sceneId
                actionInfoMap["isNewLocalScene"] = if (isNewLocal) 1 else 0
                actionInfoMap["network_enable"] =
                    if (ThingNetworkUtils.isConnected()) 1 else 0
                actionInfoMap["ble_enable"] =
                    if (BluetoothAdapter.getDefaultAdapter().isEnabled) 1 else 0
                // Only one id field is added, chosen by target. Each id is filled only when the
                // executor matches that target kind and is left empty otherwise. For a gateway
                // target the id is the communicationId of the action's device, not the device id.
                it.target?.also {
                    actionInfoMap["target"] = it
                    when (it) {
                        TargetType.TARGET_GATEWAY.value -> {
                            actionInfoMap["gateway_id"] = if (action.actionExecutor == "dpIssue") {
                                DeviceUtil.getDevice(action.entityId)?.communicationId ?: ""
                            } else {
                                ""
                            }
                        }

                        TargetType.TARGET_GROUP.value -> {
                            actionInfoMap["device_group_id"] =
                                if (action.actionExecutor == "deviceGroupDpIssue") {
                                    action.entityId ?: ""
                                } else {
                                    ""
                                }
                        }

                        // Infrared and device targets share the same device_id rule.
                        TargetType.TARGET_INFRARE.value,
                        TargetType.TARGET_DEVICE.value -> {
                            actionInfoMap["device_id"] =
                                if (deviceTypeActionArray.contains(action.actionExecutor))
                                    action.entityId ?: ""
                                else ""
                        }
                        TargetType.TARGET_CLOUD_SCENE.value -> {
                            actionInfoMap["sub_scene_id"] =
                                if (sceneTypeArray.contains(action.actionExecutor))
                                    action.entityId ?: ""
                                else ""
                        }
                    }
                }
                // Protocol and status are added only when recorded, so they may be absent from the
                // event.
                it.protocol?.also {
                    actionInfoMap["protocol"] = it
                }
                it.status?.also {
                    actionInfoMap["status"] = it
                }
                // Any status other than EXECUTE_ACTION_RESULT_SUCCESS reports 0.
                actionInfoMap["result"] =
                    if (status == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) 1 else 0
                analysisService?.eventObjectMap(ANALYSIS_ACTION_EXECUTE_RESULT, actionInfoMap)
            }
        }
    }

    fun analysisExecuteResult(sceneId: String, result: Boolean, isNewLocal: Boolean) {
        // Without a prior setExecuteSceneType call, only the log is written; the scene type
        // becomes the event's executeType field.
        executeSceneType.apply {
            L.e(
                "ExecuteScene.execute_executeResultAnalysis",
                "sceneId: $sceneId will mark execute result: ${result}." +
                        " no executeSceneType yet? ${this == null}"
            )
            this?.also {
                val executeInfoMap = LinkedHashMap<String, Any>().apply {
                    put("scene_id", sceneId)
                    put("executeType", it)
                    put("result", if (result) 1 else 0)
                    put("isNewLocalScene", if (isNewLocal) 1 else 0)
                    put("network_enable", if (ThingNetworkUtils.isConnected()) 1 else 0)
                    put("ble_enable", if (BluetoothAdapter.getDefaultAdapter().isEnabled) 1 else 0)
                }
                analysisService?.eventObjectMap(ANALYSIS_EXECUTE_RESULT, executeInfoMap)
            }
        }
    }

    /**
     * Unlike the other reports, this one needs no cached state and is sent on every call, provided
     * the analytics service exists.
     */
    fun analysisExecuteStatus(sceneId: String, executeStatus: ExecuteStatus) {
        LinkedHashMap<String, Any>().let {
            it["scene_id"] = sceneId
            // EXECUTE_ALL_OFFLINE maps to executable 0 with error_code 5, and EXECUTE_ALL_REMOVE
            // to executable 0 with error_code 6. Any other status gives executable 1 and no
            // error_code field.
            when(executeStatus) {
                ExecuteStatus.EXECUTE_ALL_OFFLINE -> {
                    it["executable"] = 0
                    it["error_code"] = 5
                }
                ExecuteStatus.EXECUTE_ALL_REMOVE -> {
                    it["executable"] = 0
                    it["error_code"] = 6
                }
                else -> {
                    it["executable"] = 1
                }
            }
            analysisService?.eventObjectMap(ANALYSIS_EXECUTE_STATUS, it)
        }
    }

    /**
     * Resets the scene type, the pair list and the action info, so later analysis calls send
     * nothing until the setters run again.
     */
    fun clearDataCache() {
        executeSceneType = null
        gidSidList.clear()
        executeActionInfoMap.clear()
    }
}
