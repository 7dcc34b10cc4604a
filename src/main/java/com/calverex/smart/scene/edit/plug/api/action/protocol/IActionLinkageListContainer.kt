/*
 * Declares a contract for opening an external linkage action page and for producing a list of
 * ActionLinkeageBean items from a given mutable list.
 */
package com.calverex.smart.scene.edit.plug.api.action.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.bean.ActionLinkeageBean
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter

/**
 * getActionLinkedList suspends, so it must be called from a coroutine or another suspend function.
 */
interface IActionLinkageListContainer {
    /**
     * Launches the external linkage action page
     */
    fun launchExternalLinkageActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: ExternalLinkageRouter
    )

    /**
     * Get the linkage action list
     */
    suspend fun getActionLinkedList(list: MutableList<ActionLinkeageBean>): MutableList<ActionLinkeageBean>
}
