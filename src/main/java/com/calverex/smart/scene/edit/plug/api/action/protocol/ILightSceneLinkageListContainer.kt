/*
 * Declares a single operation that opens an external linkage page from a context and an
 * ExternalLinkageRouter.
 */
package com.calverex.smart.scene.edit.plug.api.action.protocol

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.scene.edit.plug.api.action.bean.ExternalLinkageRouter

/**
 * If resultLauncher is omitted, it defaults to null.
 */
interface ILightSceneLinkageListContainer {
    /**
     * Launches the external linkage page
     */
    fun launchExternalLinkageActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        param: ExternalLinkageRouter
    )

}
