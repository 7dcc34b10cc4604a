/*
 * Declares the base for a scene-editing service. It holds one scene of type E under edit in a
 * state flow, loaded through the detail getters and written back by the save methods. Conditions
 * of type P and actions of type T are updated, removed or reordered on that scene. hasChange lets
 * callers tell whether edits are pending.
 */
package com.calverex.smart.scene.business.aircraft.service

import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.model.ILinkageRule
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class PlugEditScenePedestalService<P : ICondition, T : IAction, E : ILinkageRule> : MicroService() {

    abstract val internalEditScene: MutableStateFlow<E?>
    abstract val editScene: StateFlow<E?>

    abstract var hasChange: Boolean

    abstract fun setEditScene(normalScene: E?)

    abstract suspend fun getSceneDetail(relationId: Long? = null, sceneId: String, isForce: Boolean): E

    abstract suspend fun getSceneDetailData(relationId: Long? = null, sceneId: String): E

    abstract suspend fun getSceneDetailFromNet(relationId: Long? = null, sceneId: String): E

    /**
     * Unlike the other loaders, it may return null instead of a scene.
     */
    abstract suspend fun getSimpleScene(relationId: Long? = null, sceneId: String): E?

    abstract suspend fun saveScene(relationId: Long? = null, sceneData: E): E

    abstract suspend fun saveEditScene(needCleanGidSid: Boolean? = null, relationId: Long? = null, sceneData: E): E?

    abstract fun updateCondition(sceneConditions: P, index: Int? = null)

    abstract fun removeCondition(condition: P)

    /**
     * Takes a whole list of actions against one optional index, while updateCondition takes a
     * single condition.
     */
    abstract fun updateAction(sceneActions: List<T>, index: Int? = null)

    abstract fun removeAction(action: T)

    abstract fun updateActionList(sceneActions: List<T>)

    abstract fun sortAction(sortActions: List<T>)

    abstract val nameEvent: Flow<Result<E?>>

}
