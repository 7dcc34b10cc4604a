/*
 * Declares two scene-condition operations: opening an external condition page, optionally through
 * an ActivityResultLauncher that defaults to null, and a suspending call that takes a
 * ConditionItem list and returns another.
 */
package com.calverex.smart.scene.edit.plug.api.condition.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.condition.bean.ExternalSceneConditionRouter
import com.calverex.smart.scene.model.condition.ConditionItem

interface IConditionListContainer {

    /**
     * 跳转到外部场景条件页面
     */
    fun launchExternalSceneConditionActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: ExternalSceneConditionRouter
    )

    /**
     * Because it suspends, it can only be called from a coroutine or another suspend function.
     */
    suspend fun getSceneConditionList(conditionList: List<ConditionItem>): List<ConditionItem>

}
