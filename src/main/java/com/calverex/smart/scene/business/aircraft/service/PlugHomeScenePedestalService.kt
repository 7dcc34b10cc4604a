/*
 * Declares the base for listing a home's scenes. It offers a Flow of the simple scene list with a
 * suspend refresh, plus one-shot remote and full fetches. A Channel paired with a Flow carries
 * SceneType tab events, each with a Boolean flag.
 */
package com.calverex.smart.scene.business.aircraft.service

import com.calverex.scene.core.model.ILinkageRule
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow

abstract class PlugHomeScenePedestalService<T : ILinkageRule> : MicroService() {

    abstract fun getSimpleSceneAll(relationId: Long? = null): Flow<List<T>>

    abstract suspend fun refreshSimpleSceneAll(relationId: Long? = null)

    abstract suspend fun getRemoteSimpleSceneAll(relationId: Long? = null): Result<List<T>?>

    abstract suspend fun getSceneAll(relationId: Long? = null): List<T>?

    abstract val internalSceneTab: Channel<Pair<SceneType, Boolean>>

    abstract val sceneTab: Flow<Pair<SceneType, Boolean>>
}
