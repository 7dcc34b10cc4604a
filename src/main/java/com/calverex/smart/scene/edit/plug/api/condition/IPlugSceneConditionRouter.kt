/*
 * Defines the routing contract for launching condition-editing pages. Each method has a default
 * body that returns PlugSceneResponse.UNPROCESSED, so an implementer overrides only the launches
 * it handles. Every method takes a Context and a router bean. Most also take an
 * ActivityResultLauncher, which is nullable with a default of null in every case except
 * launchChooseCity.
 */
package com.calverex.smart.scene.edit.plug.api.condition

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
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
 * @desc : Intelligent scenario if plugin routing
 */
interface IPlugSceneConditionRouter {
    /**
     * resultLauncher comes before param here, so a positional call passes context, launcher and
     * bean; omitting the launcher requires naming param.
     */
    fun launchLockMemberActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: LockMemberRouter): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * A call with two arguments binds to this overload, because Kotlin prefers the overload that
     * needs no default values over the three-argument one below.
     */
    @Deprecated("not recommend to use", ReplaceWith("launcherTimerActivity(context, param, resultLauncher)"))
    fun launchTimerActivity(context: Context, param: TimerConditionRouter): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * Unlike the other launcher-taking methods, resultLauncher comes last here, so
     * launchTimerActivity(context, param, launcher) works positionally and the launcher can simply
     * be dropped.
     */
    fun launchTimerActivity(context: Context, param: TimerConditionRouter, resultLauncher: ActivityResultLauncher<Intent>? = null) : PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    fun launchTimerOptionActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: TimerOptionRouter): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    fun launchGeofencingModeActivity(context: Context, param: GeofencingModeRouter): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }

    /**
     * This is the only method whose launcher is required and non-null.
     */
    fun launchChooseCity(context: Context, resultLauncher: ActivityResultLauncher<Intent>, param: ChooseCityRouter): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }
    fun launchWeatherListActivity(context: Context, param: WeatherListRouter): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }
    fun launchWeatherDetailActivity(context: Context, resultLauncher: ActivityResultLauncher<Intent>? = null, param: WeatherDetailRouter): PlugSceneResponse<Boolean> {
        return PlugSceneResponse.UNPROCESSED
    }
}
