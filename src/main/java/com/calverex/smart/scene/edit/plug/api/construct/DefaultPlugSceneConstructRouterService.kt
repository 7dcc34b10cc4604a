/*
 * Supplies IPlugSceneConstructRouter with inert defaults on top of MicroService. Every launch
 * method here returns PlugSceneResponse.UNPROCESSED without starting anything. A subclass replaces
 * only the launches it handles, and any launch it leaves alone keeps this reply.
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
 * The class is abstract, so it is never instantiated directly.
 */
abstract class DefaultPlugSceneConstructRouterService : MicroService(), IPlugSceneConstructRouter {
    /**
     * The null default for resultLauncher is inherited from the interface, since overrides cannot
     * declare defaults.
     */
    override fun launchEffectivePeriodActivity(
        context: Context,
        resultLauncher: ActivityResultLauncher<Intent>?,
        param: EffectivePeriodRouter
    ): PlugSceneResponse<Boolean> {
        // Nothing is read from the arguments.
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
