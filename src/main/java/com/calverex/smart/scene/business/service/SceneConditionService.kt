/*
 * Declares, as an abstract MicroService, the contract for opening scene-condition screens (city
 * choice, geofencing mode, lock member, timer, timer options and weather) and for writing and
 * reading a geofence explanation setting. Callers pass a Context plus optional index, source or
 * ActivityResultLauncher arguments, and subclasses supply every behavior.
 */
package com.calverex.smart.scene.business.service

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MediatorLiveData
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.result.Result

/**
 * Scene condition service
 */
abstract class SceneConditionService : MicroService() {

    abstract fun launchChooseCity(context: Context, resultLauncher: ActivityResultLauncher<Intent>)

    abstract fun launchGeofencingModeActivity(context: Context, index: Int? = null, source: String? = null)

    abstract fun launchLockMemberActivity(context: Context, deviceId: String? = null, index: Int? = null, resultLauncher: ActivityResultLauncher<Intent>? = null)

    /**
     * Unlike the deprecated overload below, this one also takes an existing condition, a bizType
     * and a result launcher.
     */
    abstract fun launchTimerActivity(context: Context, index: Int? = null, condition: SceneCondition? = null, isFromRn: Boolean = false, bizType: Int? = null, resultLauncher: ActivityResultLauncher<Intent>? = null)

    @Deprecated("not recommend to use", replaceWith = ReplaceWith("launchTimerActivity(context, index, isFromRn, bizType, resultLauncher)"))
    abstract fun launchTimerActivity(context: Context, index: Int? = null, isFromRn: Boolean = false)

    abstract fun launchTimerOptionActivity(context: Context, loops: String, type: Int, resultLauncher: ActivityResultLauncher<Intent>? = null)

    abstract fun launchWeatherDetailActivity(context: Context, weatherType: String, index: Int? = null, resultLauncher: ActivityResultLauncher<Intent>? = null)

    /**
     * Adds conditionGenre, which defaults to CONDITION_STYLE_TRIGGER when omitted.
     */
    abstract fun launchWeatherDetailActivity(
        context: Context,
        weatherType: String,
        index: Int? = null,
        resultLauncher: ActivityResultLauncher<Intent>? = null,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER)

    abstract fun launchWeatherListActivity(context: Context)

    /**
     * Same screen as the overload above, with conditionGenre defaulting to
     * CONDITION_STYLE_TRIGGER.
     */
    abstract fun launchWeatherListActivity(context: Context, conditionGenre: Int = CONDITION_STYLE_TRIGGER)

    abstract fun writeGeofenceExplainConfig(context: Context)

    /**
     * Returns the Boolean wrapped in a Result inside MediatorLiveData, so callers observe it
     * rather than get it back directly.
     */
    abstract fun readGeofenceExplainConfig(context: Context) : MediatorLiveData<Result<Boolean>>
}
