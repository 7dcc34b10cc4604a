package com.calverex.smart.scene.execute

import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs a manual scene: locally where its devices can be reached, else (or as well) in the cloud
 * (ExecuteScene.execute); the cloud run goes through the scene component's execute service.
 */
class SceneExecuteUseCase(private val executeScene: ExecuteScene) {

    suspend fun execute(): ExecuteStatus = executeScene.execute { sceneId, _ ->
        suspendCancellableCoroutine { continuation ->
            DeviceUtil.sceneService.executeService().executeSceneOnCloud(sceneId,
                object : com.calverex.smart.sdk.api.IResultCallback {
                    override fun onSuccess() {
                        if (continuation.isActive) continuation.resume(ExecuteStatus.EXECUTE_PUSH_COMPLETE)
                    }

                    override fun onError(code: String?, error: String?) {
                        if (continuation.isActive) continuation.resume(ExecuteStatus.EXECUTE_PUSH_FAIL)
                    }
                })
        }
    }
}
