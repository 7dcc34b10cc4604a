/*
 * Provides an abstract MicroService subclass that implements IPlugSceneConditionRouter, where each
 * launch method is overridden with a direct call to the interface's default body. Every such
 * default returns PlugSceneResponse.UNPROCESSED, so each method here returns UNPROCESSED until a
 * subclass overrides it again. The overrides rename the parameters to router and launcher. Kotlin
 * resolves named arguments by the static type, so calls through this class use these names, while
 * calls through the interface use param and resultLauncher. Default values such as resultLauncher
 * = null are inherited from the interface.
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

abstract class AbsPlugSceneConditionRouterService : MicroService(), IPlugSceneConditionRouter {

    override fun launchTimerActivity(
        context: Context,
        router: TimerConditionRouter,
        launcher: ActivityResultLauncher<Intent>?
    ): PlugSceneResponse<Boolean> {
        // Reaches the interface default, which returns UNPROCESSED.
        return super.launchTimerActivity(context, router, launcher)
    }

    override fun launchChooseCity(
        context: Context,
        launcher: ActivityResultLauncher<Intent>,
        router: ChooseCityRouter
    ): PlugSceneResponse<Boolean> {
        // Unlike the other launch methods, launcher is non-null here, so a caller must always
        // supply one.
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
     * A two-argument call such as launchTimerActivity(context, router) picks this overload,
     * because Kotlin prefers a candidate that needs no default argument over the three-parameter
     * one where launcher defaults to null.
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
        return super.launchWeatherListActivity(context, router)
    }

}
