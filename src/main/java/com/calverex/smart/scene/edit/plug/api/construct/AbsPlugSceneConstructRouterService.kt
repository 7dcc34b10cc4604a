/*
 * Gives IPlugSceneConstructRouter fallback bodies on top of MicroService. Each of the four launch
 * methods ignores its arguments and returns PlugSceneResponse.UNPROCESSED. A concrete subclass
 * overrides the launches it handles and inherits that reply for the others.
 */
package com.calverex.smart.scene.edit.plug.api.construct

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.edit.plug.api.construct.bean.ConstructGuideRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.EffectivePeriodRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.IconStyleRouter
import com.calverex.smart.scene.edit.plug.api.construct.bean.SceneDetailRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse

/**
 * Being abstract, it only takes effect through a subclass.
 */
abstract class AbsPlugSceneConstructRouterService : MicroService(), IPlugSceneConstructRouter {

    /**
     * Kotlin forbids an override from restating a default, so resultLauncher still defaults to
     * null from the interface.
     */
    override fun launchEffectivePeriodActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: EffectivePeriodRouter
    ): PlugSceneResponse<Boolean> {
        // No activity is started and context, resultLauncher and param are never read.
        return PlugSceneResponse.UNPROCESSED
    }

    override fun launchIconStyleActivity(
        context: Context,
        param: IconStyleRouter
    ): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    override fun launchConstructGuideActivity(
        context: Context,
        param: ConstructGuideRouter
    ): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    override fun launchSceneDetailActivity(
        context: Context,
        param: SceneDetailRouter
    ): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }
}
