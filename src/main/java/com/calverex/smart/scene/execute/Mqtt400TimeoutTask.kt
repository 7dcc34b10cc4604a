/*
 * Handles the timeout of an action that is waiting on MQTT results. When the timer fires, it stops
 * the timer and records a timeout status for the action in the shared result list. It then sends a
 * copy of that list downstream and reports the outcome for analysis. Finally it cancels the
 * producer instead of closing it, so collectors see a cancellation whose message is "TIMEOUT"
 * rather than normal completion.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.execute.model.ActionExecuteResult
import com.calverex.smart.scene.execute.model.ActionExecuteStatus
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.model.action.SceneAction
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope

class Mqtt400TimeoutTask(
    val timer: Timer,
    val executeScene: ExecuteScene,
    val initialActionResults: MutableList<ActionExecuteResult>,
    val actionResult: ActionExecuteResult,
    val batchNo: Int,
    val isSceneExecuteSuc: AtomicBoolean,
    val updatedActionExecuteResults: MutableSet<String>,
    val action: SceneAction,
    val callbackFlow: ProducerScope<List<ActionExecuteResult>>
) : TimerTask() {
    override fun run() {
        // Calling cancel from inside a running task lets this run finish but discards every other
        // task on the timer, so the timer cannot fire again.
        timer.cancel()
        val modifySceneActionResult = updateInitialActionResult(
            executeScene,
            initialActionResults,
            actionResult,
            batchNo,
            ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT,
            isSceneExecuteSuc,
            updatedActionExecuteResults
        )
        L.i(
            "ExecuteScene.execute",
            "${action.actionExecutor} Action{batchNo: $batchNo} identityId:${actionResult.getIdentityId()} Mqtt400Flow send timeout data."
        )
        // Send a copy of the current results downstream
        val sendData = callbackFlow.trySend(initialActionResults.map { it })
        // A failed send is only logged, and the analysis report and cancellation still run.
        if (sendData.isFailure) {
            val localEr: Throwable? = sendData.exceptionOrNull()
            val errorMsg = {
                "${action.actionExecutor} Action{batchNo: " + batchNo + "} identityId:" + actionResult.getIdentityId() + " Downstream has been cancelled or failed on timeout data, t: " + localEr?.message
            }
            L.e("ExecuteScene.execute", errorMsg())
        }
        // As with success reporting, the gateway flag needs a non-null, non-empty gwId.
        ExecuteAnalysisUtil.analysisActionExecuteResult(
            executeScene.sceneId,
            modifySceneActionResult.action,
            executeScene.gwId?.isNotEmpty() == true,
            modifySceneActionResult.executeStatus
        )
        // Cancelling the producer scope ends the flow with the TIMEOUT cause.
        callbackFlow.cancel(CancellationException("TIMEOUT", null))
    }
}
