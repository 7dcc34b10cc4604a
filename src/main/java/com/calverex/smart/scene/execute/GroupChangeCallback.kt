/*
 * Watches data-point updates for one group device during a scene run and marks the group action
 * successful once every expected data point has been reported. Each call turns the reported dpStr
 * into a set of successful data-point ids and adds it to sucDpIdSet. That set persists across
 * calls, so points reported in separate updates add up. When the set covers all keys of
 * action.executorProperty, the callback cancels the timer and records a success result in the
 * shared result list. It then sends a copy of that list downstream, reports the outcome for
 * analysis and closes the channel.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.sdk.bean.GroupBean
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

/**
 * Implemented as a (groupId, dpStr) function so it can be registered as a listener. groupDevice is
 * a Ref, so its element is read on every call, and the !! throws if it is still null.
 */
internal class GroupChangeCallback(
    val callbackFlow: ProducerScope<List<ActionExecuteResult>>,
    val batchNo: Int,
    val groupDevice: Ref.ObjectRef<GroupBean?>,
    val actionResult: ActionExecuteResult,
    val sucDpIdSet: MutableSet<String>,
    val action: SceneAction,
    val timer: Timer,
    val executeScene: ExecuteScene,
    val initialActionResults: MutableList<ActionExecuteResult>,
    val isSceneExecuteSuc: AtomicBoolean,
    val updatedActionExecuteResults: MutableSet<String>
) : Function2<Long, String?, Unit> {
    override fun invoke(groupId: Long, dpStr: String?) {
        L.i("ExecuteScene.execute", "onDpUpdate, groupId: $groupId, dpStr: $dpStr")
        // After the channel is closed, later updates are only logged, so success is never
        // recorded, sent or closed twice.
        if (this.callbackFlow.channel.isClosedForSend) {
            L.w(
                "ExecuteScene.execute",
                "groupId{batchNo: " + this.batchNo + "}: " + this.groupDevice.element!!.id + " groupListener already complete."
            )
        } else if (dpStr != null && groupId == this.groupDevice.element!!.id) {
            // A null executor data-point map or an empty result adds nothing. For example, with
            // executorProperty keys {"1","2"}, one update yielding {"1"} does not finish the
            // action, and a later one yielding {"2"} does.
            val set = actionResult.getExecutorDpProperty()?.let { map ->
                dpCmdExecuteSucSet(dpStr, map)
            }
            if (set != null && !set.isEmpty()) {
                sucDpIdSet.addAll(set)
            }
            // The group action succeeded once every expected dp has been reported
            if (sucDpIdSet.containsAll(action.executorProperty.keys)) {
                // Cancelling the Timer discards any task still scheduled on it, so a pending
                // timeout cannot fire after success. If executorProperty has no keys, the first
                // matching update already completes.
                timer.cancel()
                var modifySceneActionResult = updateInitialActionResult(
                    executeScene,
                    initialActionResults,
                    actionResult,
                    batchNo,
                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS,
                    isSceneExecuteSuc,
                    updatedActionExecuteResults
                )
                L.i(
                    "ExecuteScene.execute",
                    "groupId{batchNo: " + batchNo + "}: " + groupId + " GroupChangeFlow send new data."
                )
                // Send a copy of the current results downstream
                val sendData = callbackFlow.trySend(initialActionResults.map { it })
                // trySend never suspends. A failed send is only logged, and analysis and closing
                // still happen.
                if (sendData.isFailure) {
                    val errorMsg = {
                        "group{batchNo: " + batchNo + "}: " + groupDevice.element!!.id + " Downstream has been cancelled or failed, t: " + sendData.exceptionOrNull()?.message
                    }
                    L.e("ExecuteScene.execute", errorMsg())
                }
                // The gateway flag is true only when gwId is non-null and non-empty.
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    executeScene.sceneId,
                    modifySceneActionResult.action,
                    executeScene.gwId?.isNotEmpty() == true,
                    modifySceneActionResult.executeStatus
                )
                L.e(
                    "ExecuteScene.execute",
                    "groupId{batchNo: " + batchNo + "}: " + groupId + " GroupListener complete."
                )
                // A normal close with no cause ends the flow, and any later call takes the
                // already-complete branch above.
                this.callbackFlow.channel.close(null)
            }
        }
    }
}
