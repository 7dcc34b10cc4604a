/*
 * Declares a contract for opening an external scene action page and for producing a list of
 * ActionItem values from a passed-in mutable list.
 */
package com.calverex.smart.scene.edit.plug.api.action.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalSceneActionRouter
import com.calverex.smart.scene.model.action.ActionItem

/**
 * getSceneActionList suspends, so it needs a coroutine caller; resultLauncher may be left out and
 * then defaults to null.
 */
interface IActionListContainer {
    /**
     * Launches the external scene action page
     */
    fun launchExternalSceneActionActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: ExternalSceneActionRouter
    )

    /**
     * Get the scene action list
     */
    suspend fun getSceneActionList(conditionList: MutableList<ActionItem>): MutableList<ActionItem>
}
