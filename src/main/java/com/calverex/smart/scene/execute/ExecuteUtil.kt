/*
 * Runs a scene's actions on a background thread and delivers the resulting status on the main
 * thread. Each run is launched in a shared scope, builds an execution request, runs it through the
 * use case and passes its status to the callback.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.model.NormalScene
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ExecuteUtil {

    /**
     * A supervisor job keeps one failed run from cancelling the shared scope or other runs.
     */
    private val job = SupervisorJob()
    private val coroutineScope = CoroutineScope(Dispatchers.IO + job)

    fun executeManual(scene: NormalScene, callback: IResultCallback<ExecuteStatus>) {
        // Device validation defaults to true.
        executeManual(scene, true, callback)
    }

    fun executeManual(scene: NormalScene, validateDevice: Boolean, callback: IResultCallback<ExecuteStatus>) {
        coroutineScope.launch(Dispatchers.Main) {
            val executeStatus = withContext(Dispatchers.IO) {
                // A null id throws here, and null actions become an empty list.
                val executeScene = ExecuteScene(
                    scene.id!!, scene.actions ?: emptyList(),
                    scene.isNewLocalScene, scene.gwId, validateDevice
                )
                val useCase = SceneExecuteUseCase(executeScene)
                useCase.execute()
            }
            // This runs on the main dispatcher once the background work returns.
            callback.onSuccess(executeStatus)
        }
    }
}
