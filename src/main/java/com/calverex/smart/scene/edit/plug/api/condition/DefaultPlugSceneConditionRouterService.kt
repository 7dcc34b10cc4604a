/*
 * Supplies an abstract MicroService base for IPlugSceneConditionRouter whose overrides each
 * forward to the interface default through super. As a result, every launch returns
 * PlugSceneResponse.UNPROCESSED unless a subclass replaces the method. Its members match
 * AbsPlugSceneConditionRouterService one for one. A subclass can override only the launches it
 * handles and leave the rest reporting UNPROCESSED.
 */
package com.calverex.smart.scene.edit.plug.api.condition

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.edit.plug.api.condition.bean.ChooseCityRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.GeofencingModeRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.LockMemberRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.TimerConditionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.TimerOptionRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.WeatherDetailRouter
import com.calverex.smart.scene.edit.plug.api.condition.bean.WeatherListRouter
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import kotlin.ReplaceWith

/**
 * @desc : Default open
 */
abstract class DefaultPlugSceneConditionRouterService : MicroService(),
    IPlugSceneConditionRouter {

    /**
     * The parameter names router and launcher differ from the interface's param and
     * resultLauncher, so named arguments must use these names when the receiver is typed as this
     * class.
     */
    override fun launchTimerActivity(
        context: Context,
        router: TimerConditionRouter,
        launcher: ActivityResultLauncher<Intent>?
    ): PlugSceneResponse<Boolean> {
        return super.launchTimerActivity(context, router, launcher)
    }

    override fun launchChooseCity(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        router: ChooseCityRouter
    ): PlugSceneResponse<Boolean> {
        // launcher is non-null in this signature, so this launch cannot be called without one.
        return super.launchChooseCity(context, launcher, router)
    }

    override fun launchGeofencingModeActivity(
        context: Context,
        router: GeofencingModeRouter
    ): PlugSceneResponse<Boolean> {
        return super.launchGeofencingModeActivity(context, router)
    }

    override fun launchLockMemberActivity(
        context: Context,
        launcher: ActivityResultLauncher<Intent>?,
        router: LockMemberRouter
    ): PlugSceneResponse<Boolean> {
        return super.launchLockMemberActivity(context, launcher, router)
    }

    /**
     * Calls with only context and router resolve to this overload rather than the three-parameter
     * one, since Kotlin favours the candidate that uses no default arguments.
     */
    @Deprecated("not recommend to use", ReplaceWith("launcherTimerActivity(context, param, resultLauncher)"))
    override fun launchTimerActivity(
        context: Context,
        router: TimerConditionRouter
    ): PlugSceneResponse<Boolean> {
        return super.launchTimerActivity(context, router)
    }

    override fun launchTimerOptionActivity(
        context: Context,
        launcher: ActivityResultLauncher<Intent>?,
        router: TimerOptionRouter
    ): PlugSceneResponse<Boolean> {
        return super.launchTimerOptionActivity(context, launcher, router)
    }

    override fun launchWeatherDetailActivity(
        context: Context,
        launcher: ActivityResultLauncher<Intent>?,
        router: WeatherDetailRouter
    ): PlugSceneResponse<Boolean> {
        return super.launchWeatherDetailActivity(context, launcher, router)
    }

    override fun launchWeatherListActivity(
        context: Context,
        router: WeatherListRouter
    ): PlugSceneResponse<Boolean> {
        // Like every method here, this returns UNPROCESSED through the interface default.
        return super.launchWeatherListActivity(context, router)
    }

}
