/*
 * Abstract micro-service for launching the scene action pickers: linkage type list, linkage
 * choice, delay and message push. Each launcher takes a Context, an optional
 * ActivityResultLauncher, optional preselected data and an isFromRn flag that defaults to false.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.SceneType

abstract class SceneActionService : MicroService() {
    abstract fun launchLinkageTypeListActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        rnCheckedActionArrayStr: String? = null,
        rnSmartType: SceneType? = null,
        isFromRn: Boolean = false,
    )

    /**
     * Unlike the other launchers it requires a sceneType, and needClearRNCallbackOnBacking
     * defaults to true.
     */
    abstract fun launchChooseLinkageActivity(
        context: Context,
        sceneType: SceneType,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        checkedString: String? = null,
        needClearRNCallbackOnBacking: Boolean = true,
        isFromRn: Boolean = false,
    )

    abstract fun launchDelayActivity(
        context: Context,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        delayAction: SceneAction? = null,
        isFromRn: Boolean = false,
    )

    /**
     * Adds an optional bizType to the delay launcher above; the other parameters and defaults are
     * identical.
     */
    abstract fun launchDelayActivity(
        context: Context,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        delayAction: SceneAction? = null,
        isFromRn: Boolean = false,
        bizType: Int? = null,
    )

    abstract fun launchMessagePushActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        checkedList: Array<String>? = null,
        isFromRn: Boolean = false,
    )
}
