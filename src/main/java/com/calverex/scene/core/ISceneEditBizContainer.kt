package com.calverex.scene.core

import android.content.Context
import com.calverex.scene.core.model.IAction
import com.calverex.scene.core.model.ICondition
import com.calverex.scene.core.model.ILinkageRule

/**
 * SceneEditBizContainer
 *
 */
interface ISceneEditBizContainer : com.calverex.scene.core.ISceneBizContainer {
    /**
     * 更新所有场景信息
     */
    fun <T : ILinkageRule> updateEditScene(context: Context, scene: T)

    /**
     * 更新所有场景条件
     */
    fun <T : ICondition> updateEditSceneConditions(
        context: Context,
        conditions: List<T>,
        index: Int? = null
    )

    /**
     * 更新所有场景动作
     */
    fun <T : IAction> updateEditSceneActions(context: Context, actions: List<T>, index: Int? = null)
}
