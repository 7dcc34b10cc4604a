package com.calverex.smart.scene.execute

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttChannel
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.utils.NumberUtils
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge

/** How long an action's result is awaited (ms) before it counts as timed out. */
const val ACTION_RESULT_TIMEOUT = 10_000L

/**
 * Protocol 400 (cloud): data.data.messageType names an action's result, data.data.data holds it;
 * protocol 802 (a gateway's local run): data holds it. A result: {ruleId, actionId, execStatus}
 * with execStatus 1 when the action succeeded.
 */
private const val ACTION_EXECUTE_RESULT = "rule_action_execute_result"

internal fun getMqttChannelInstance(): IThingMqttChannel? =
    PluginManager.service(IThingDevicePlugin::class.java)?.mqttChannelInstance

/**
 * The data points of a report (JSON {dpId: value}) that carry the values the action sent.
 */
internal fun dpCmdExecuteSucSet(dpStr: String, executorDpProperty: Map<String, Any?>): Set<String> {
    val reported = JSON.parseObject(dpStr) ?: return emptySet()
    return executorDpProperty.filter { (dpId, value) -> reported.containsKey(dpId) && reported[dpId].toString() == value.toString() }.keys
}

/**
 * Puts the action's new status at its place (batchNo) of the run's results and marks it updated;
 * a status other than success marks the run failed. Returns the new result.
 */
internal fun updateInitialActionResult(
    executeScene: ExecuteScene,
    initialActionResults: MutableList<ActionExecuteResult>,
    actionResult: ActionExecuteResult,
    batchNo: Int,
    status: ActionExecuteStatus,
    isSceneExecuteSuc: AtomicBoolean,
    updatedActionExecuteResults: MutableSet<String>,
): ActionExecuteResult {
    val modified = ActionExecuteResult(actionResult.underDelay, actionResult.action, status, actionResult.stretchIndex)
    synchronized(initialActionResults) {
        initialActionResults[batchNo] = modified
        updatedActionExecuteResults.add(actionResult.getIdentityId())
    }
    if (status != ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
        isSceneExecuteSuc.set(false)
    }
    L.i(EXECUTE_TAG, "scene{ ${executeScene.sceneId} } Action{batchNo: $batchNo} identityId:${actionResult.getIdentityId()} $status")
    return modified
}

/**
 * Watches a run's actions until each has its result: a device's or group's data-point action
 * succeeds when the device (or group) reports the values it was sent, other actions by the
 * cloud's (or for a gateway scene, the gateway's) result message; an action with no answer in
 * [timeout] ms times out. Emits the run's results each time one changes, and completes when every
 * watched action has its result. Actions after a delay are not watched. Collect it before the run
 * starts.
 */
fun ExecuteScene.monitorActionExecuteResult(timeout: Long = ACTION_RESULT_TIMEOUT): Flow<List<ActionExecuteResult>> {
    var underDelay = false
    val initialActionResults = mutableListOf<ActionExecuteResult>()
    actions.forEach {
        if (it.actionExecutor == "delay") underDelay = true
        else initialActionResults.add(ActionExecuteResult(underDelay, it, ActionExecuteStatus.EXECUTE_ACTION_RESULT_EXECUTING))
    }
    val isSceneExecuteSuc = AtomicBoolean(true)
    val updated = mutableSetOf<String>()
    val flows = initialActionResults.toList().mapIndexed { batchNo, actionResult ->
        when {
            actionResult.underDelay -> emptyFlow()
            !gwId.isNullOrEmpty() -> monitorMqttFlow(batchNo, actionResult, initialActionResults, isSceneExecuteSuc, updated, timeout, 1)
            actionResult.action.actionExecutor == "deviceGroupDpIssue" -> monitorGroupDpFlow(batchNo, actionResult, initialActionResults, isSceneExecuteSuc, updated, timeout)
            deviceTypeActionArray.contains(actionResult.action.actionExecutor) -> monitorDeviceDpFlow(batchNo, actionResult, initialActionResults, isSceneExecuteSuc, updated, timeout)
            else -> monitorMqttFlow(batchNo, actionResult, initialActionResults, isSceneExecuteSuc, updated, timeout, 0)
        }.catch {
            // A timed-out flow is cancelled: its last results are handed on here.
            emit(synchronized(initialActionResults) { initialActionResults.toList() })
        }
    }
    return merge(*flows.toTypedArray())
}

private fun ExecuteScene.startTimeout(
    timer: Timer, batchNo: Int, actionResult: ActionExecuteResult, initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean, updated: MutableSet<String>, timeout: Long, scope: ProducerScope<List<ActionExecuteResult>>,
) = timer.schedule(Mqtt400TimeoutTask(timer, this, initialActionResults, actionResult, batchNo, isSceneExecuteSuc, updated, actionResult.action, scope), timeout)

/** A result message of the cloud (branch 0: protocol 400) or of a gateway (branch 1: protocol 802). */
private fun ExecuteScene.monitorMqttFlow(
    batchNo: Int, actionResult: ActionExecuteResult, initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean, updated: MutableSet<String>, timeout: Long, branch: Int,
) = callbackFlow {
    val timer = Timer()
    val listener = MqttMonitorListener(batchNo, actionResult, timer, this@monitorMqttFlow, initialActionResults, isSceneExecuteSuc, updated, this, branch)
    getMqttChannelInstance()?.registerMqttRetainChannelListener(listener)
    startTimeout(timer, batchNo, actionResult, initialActionResults, isSceneExecuteSuc, updated, timeout, this)
    awaitClose(Mqtt400CloseCallback(listener, batchNo, actionResult))
}

private fun ExecuteScene.monitorGroupDpFlow(
    batchNo: Int, actionResult: ActionExecuteResult, initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean, updated: MutableSet<String>, timeout: Long,
) = callbackFlow {
    val timer = Timer()
    val groupId = NumberUtils.toLong(actionResult.action.entityId)
    val group = Ref.ObjectRef<GroupBean?>().apply { element = DeviceUtil.getGroupDevice(groupId) ?: GroupBean().apply { id = groupId } }
    startTimeout(timer, batchNo, actionResult, initialActionResults, isSceneExecuteSuc, updated, timeout, this)
    DeviceUtil.sceneService.executeService().registerGroupListener(groupId,
        GroupChangeCallback(this, batchNo, group, actionResult, mutableSetOf(), actionResult.action, timer, this@monitorGroupDpFlow,
            initialActionResults, isSceneExecuteSuc, updated))
    awaitClose {
        timer.cancel()
        DeviceUtil.sceneService.executeService().unRegisterGroupListener(groupId)
    }
}

private fun ExecuteScene.monitorDeviceDpFlow(
    batchNo: Int, actionResult: ActionExecuteResult, initialActionResults: MutableList<ActionExecuteResult>,
    isSceneExecuteSuc: AtomicBoolean, updated: MutableSet<String>, timeout: Long,
) = callbackFlow {
    val timer = Timer()
    val devId = actionResult.getDeviceId() ?: ""
    val sucDpIdSet = mutableSetOf<String>()
    val expected = actionResult.getExecutorDpProperty() ?: emptyMap()
    startTimeout(timer, batchNo, actionResult, initialActionResults, isSceneExecuteSuc, updated, timeout, this)
    DeviceUtil.sceneService.executeService().registerDeviceListener(devId) { id, dpStr ->
        if (id != devId || isClosedForSend) return@registerDeviceListener
        sucDpIdSet.addAll(dpCmdExecuteSucSet(dpStr, expected))
        if (sucDpIdSet.containsAll(expected.keys)) {
            timer.cancel()
            val modified = updateInitialActionResult(this@monitorDeviceDpFlow, initialActionResults, actionResult, batchNo,
                ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS, isSceneExecuteSuc, updated)
            trySend(synchronized(initialActionResults) { initialActionResults.toList() })
            ExecuteAnalysisUtil.analysisActionExecuteResult(sceneId, modified.action, !gwId.isNullOrEmpty(), modified.executeStatus)
            channel.close()
        }
    }
    awaitClose {
        timer.cancel()
        DeviceUtil.sceneService.executeService().unRegisterDevListener(devId)
    }
}

/** Protocol 400: the cloud's message of an action's result (see ACTION_EXECUTE_RESULT). */
internal fun onMqtt400Message(
    batchNo: Int, actionResult: ActionExecuteResult, timer: Timer, executeScene: ExecuteScene,
    initialActionResults: MutableList<ActionExecuteResult>, isSceneExecuteSuc: AtomicBoolean, updated: MutableSet<String>,
    callbackFlow: ProducerScope<List<ActionExecuteResult>>, message: MqttMessageBean,
) {
    val body = message.data?.getJSONObject("data")
    if (message.protocol == 400 && body?.getString("messageType") == ACTION_EXECUTE_RESULT) {
        onActionResult(body.getJSONObject("data"), batchNo, actionResult, timer, executeScene, initialActionResults, isSceneExecuteSuc, updated, callbackFlow)
    }
}

/** Protocol 802: a gateway's message of an action's result in its local run. */
internal fun onMqtt802Message(
    batchNo: Int, actionResult: ActionExecuteResult, timer: Timer, executeScene: ExecuteScene,
    initialActionResults: MutableList<ActionExecuteResult>, isSceneExecuteSuc: AtomicBoolean, updated: MutableSet<String>,
    callbackFlow: ProducerScope<List<ActionExecuteResult>>, message: MqttMessageBean,
) {
    if (message.protocol == 802) {
        onActionResult(message.data, batchNo, actionResult, timer, executeScene, initialActionResults, isSceneExecuteSuc, updated, callbackFlow)
    }
}

private fun onActionResult(
    result: JSONObject?, batchNo: Int, actionResult: ActionExecuteResult, timer: Timer, executeScene: ExecuteScene,
    initialActionResults: MutableList<ActionExecuteResult>, isSceneExecuteSuc: AtomicBoolean, updated: MutableSet<String>,
    callbackFlow: ProducerScope<List<ActionExecuteResult>>,
) {
    if (result == null || callbackFlow.isClosedForSend || result.getString("ruleId") != executeScene.sceneId ||
        result.getString("actionId") != actionResult.getIdentityId()) return
    timer.cancel()
    val status = if (result.getIntValue("execStatus") == 1) ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS else ActionExecuteStatus.EXECUTE_ACTION_RESULT_FAILURE
    val modified = updateInitialActionResult(executeScene, initialActionResults, actionResult, batchNo, status, isSceneExecuteSuc, updated)
    val sendData = callbackFlow.trySend(synchronized(initialActionResults) { initialActionResults.toList() })
    if (sendData.isFailure) {
        L.e(EXECUTE_TAG, "Action{batchNo: $batchNo} identityId:${actionResult.getIdentityId()} Downstream has been cancelled or failed, t: ${sendData.exceptionOrNull()?.message}")
    }
    ExecuteAnalysisUtil.analysisActionExecuteResult(executeScene.sceneId, modified.action, !executeScene.gwId.isNullOrEmpty(), status)
    callbackFlow.channel.close(null)
}
