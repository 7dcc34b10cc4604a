/*
 * Opens timer screens by route name: the target is looked up in activityMap, and an unknown name
 * or a null context does nothing. Extras from the bundle are copied onto the intent. A context
 * that is not an Activity gets FLAG_ACTIVITY_NEW_TASK. Only an Activity context with a positive
 * requestCode starts the screen for a result.
 */
package com.calverex.smart.timer.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.thingmodule_annotation.ThingRouter
import com.calverex.smart.timer.ui.activity.BleAlarmActivity
import com.calverex.smart.timer.ui.activity.BleAlarmSettingActivity
import com.calverex.smart.timer.ui.activity.MeshAlarmActivity
import com.calverex.smart.timer.ui.activity.NewDpTimerActivity
import com.calverex.smart.timer.ui.activity.TimerActivity
import com.calverex.smart.timer.ui.activity.TimerOptionActivity
import com.calverex.smart.timer.ui.activity.TimerSettingActivity

/**
 * These eight names match the keys of activityMap, so a new route has to be added in both places.
 */
@ThingRouter(
    "alarm",
    "addAlarm",
    "alarmOptionActivity",
    "newAlarm",
    "groupAlarm",
    "bleAlarm",
    "bleAlarmSetting",
    "meshAlarm"
)
class TimerModuleApp : ModuleApp() {

    /**
     * "newAlarm" and "groupAlarm" both open NewDpTimerActivity, so the eight names lead to seven
     * screen classes.
     */
    private val activityMap = HashMap<String, Class<out Activity>>().apply {
        put("alarm", TimerActivity::class.java)
        put("addAlarm", TimerSettingActivity::class.java)
        put("alarmOptionActivity", TimerOptionActivity::class.java)
        put("newAlarm", NewDpTimerActivity::class.java)
        put("groupAlarm", NewDpTimerActivity::class.java)
        put("bleAlarm", BleAlarmActivity::class.java)
        put("bleAlarmSetting", BleAlarmSettingActivity::class.java)
        put("meshAlarm", MeshAlarmActivity::class.java)
    }

    override fun route(
        context: Context?,
        target: String?,
        bundle: Bundle?,
        requestCode: Int
    ) {
        // A null or unknown target finds no entry here, and route then returns without starting
        // anything.
        val activityClass = activityMap[target]
        if (activityClass != null && context != null) {
            val intent = Intent(context, activityClass)
            bundle?.let { intent.putExtras(it) }
            val isActivity = context is Activity
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application context.
            if (!isActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // A requestCode of 0 or less falls through to plain startActivity, so no result comes
            // back. NewDpTimerActivity passes 1 or 2, so a call from an activity gets a result.
            if (isActivity && requestCode > 0) {
                (context as Activity).startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }


}
