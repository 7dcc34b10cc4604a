/*
 * Keeps theme callbacks and per-activity theme callbacks in memory, and saves or removes a preview
 * theme config through SPManager. Theme callbacks live in a copy-on-write list, so they can be
 * registered or unregistered while another thread iterates. getThemeCallbacks returns a new
 * ArrayList snapshot of that list. Activity callbacks are keyed by activity name in a plain
 * HashMap, and the map itself is returned to callers.
 */
package com.calverex.smart.theme

import com.calverex.smart.theme.api.AbsThemeService
import com.calverex.smart.theme.api.ActivityThemeCallback
import com.calverex.smart.theme.api.ThemeCallback
import com.calverex.smart.theme.util.SPManager
import com.calverex.smart.thingmodule_annotation.ThingService
import java.util.concurrent.CopyOnWriteArrayList

@ThingService("com.calverex.smart.theme.api.AbsThemeService")
class ThemeServiceImpl : AbsThemeService() {

    private val mCallbacks = CopyOnWriteArrayList<ThemeCallback>()

    private val mActivityThemeCallbacks = HashMap<String, ActivityThemeCallback>(8)

    override fun getActivityThemeCallbacks(): Map<String, ActivityThemeCallback> = mActivityThemeCallbacks

    override fun getThemeCallbacks(): ArrayList<ThemeCallback> = ArrayList<ThemeCallback>(mCallbacks)

    override fun registerActivityThemeCallback(activityName: String, activityThemeCallback: ActivityThemeCallback) {
        // Registering again under the same activity name replaces the earlier callback.
        mActivityThemeCallbacks[activityName] = activityThemeCallback
    }

    override fun registerPreviewThemeConfig(themeConfig: String) {
        SPManager.savePreviewTheme(themeConfig)
    }

    override fun registerThemeCallback(callback: ThemeCallback) {
        mCallbacks.add(callback)
    }

    override fun unregisterPreviewThemeConfig() {
        SPManager.rmPreviewTheme()
    }

    override fun unregisterThemeCallback(callback: ThemeCallback) {
        // Removes only the first equal entry, so a callback registered twice stays registered
        // once.
        mCallbacks.remove(callback)
    }
}
