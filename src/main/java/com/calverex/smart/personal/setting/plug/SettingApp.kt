/*
 * Routes the four targets named in its annotation to the settings, home-mode and about screens. It
 * looks the target up in a fixed map and starts the matching activity.
 */
package com.calverex.smart.personal.setting.plug

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.personal.about.activity.AboutActivity
import com.calverex.smart.personal.setting.plug.activity.DiyHomeModeActivity
import com.calverex.smart.personal.setting.plug.activity.SettingActivity
import com.calverex.smart.thingmodule_annotation.ThingRouter

/**
 * 使用routeUrl调用设置相关页面
 * Setting route APP
 */
@ThingRouter(value = ["setting", "thing_user_setting", "setting_diy_home_mode", "about"])
class SettingApp : ModuleApp() {
    companion object {
        private val activityMap: Map<String, Class<out Activity>> = mapOf(
            "setting" to SettingActivity::class.java,
            "thing_user_setting" to SettingActivity::class.java,
            "setting_diy_home_mode" to DiyHomeModeActivity::class.java,
            "about" to AboutActivity::class.java
        )
    }

    override fun route(context: Context, target: String?, bundle: Bundle?, requestCode: Int) {
        // A null or unknown target misses the map, so the call returns without starting anything.
        // Both 'setting' and 'thing_user_setting' open SettingActivity.
        activityMap[target]?.let {
            context.startActivity(Intent(context, it).apply {
                // Android requires a new task when an activity is started from a non-activity
                // context, such as an application context.
                if (context !is Activity) { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            })
            return
        }
    }
}
