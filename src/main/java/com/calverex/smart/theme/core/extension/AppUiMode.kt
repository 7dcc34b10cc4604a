/*
 * Reads and changes the app's night-mode setting through NightModeUtil and reports which modes are
 * offered. The enable calls store a mode, then call relaunchAppWithDelay with a delay argument of
 * 100. disableFollowSystem instead pins the mode that matches the system's current night state,
 * with no relaunch. Dark mode needs accessibility mode off and a pack config flag, and
 * follow-system mode also needs Android 10 (Q) or newer.
 */
package com.calverex.smart.theme.core.extension

import android.os.Build
import com.calverex.smart.api.MicroContext
import com.calverex.smart.eaa.api.EaaService
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.thingpackconfig.PackConfig

class AppUiMode : IAppUiMode {
    override fun getAppUiMode(): Int = NightModeUtil.appNightMode

    /**
     * Returns the mode it stored, for example MODE_DARK (1) when the system is in night mode.
     */
    override fun disableFollowSystem(): Int {
        val newMode = if (NightModeUtil.isSystemNightYesMode()) MODE_DARK else MODE_LIGHT
        NightModeUtil.setAppNightMode(newMode)
        return newMode
    }

    override fun enableDarkMode() {
        NightModeUtil.setAppNightMode(MODE_DARK)
        AppUtil.relaunchAppWithDelay(true, 100)
    }

    override fun enableFollowSystem() {
        NightModeUtil.setAppNightMode(MODE_FOLLOW_SYSTEM)
        AppUtil.relaunchAppWithDelay(true, 100)
    }

    override fun enableNormalMode() {
        NightModeUtil.setAppNightMode(MODE_LIGHT)
        AppUtil.relaunchAppWithDelay(true, 100)
    }

    override fun isA11yModeEnabled(): Boolean {
            // Gives false when no EaaService is found for the interface name.
            return (MicroContext.findServiceByInterface(EaaService::class.java.name) as EaaService?)?.isAccessibilityModeEnabled ?: false
        }

    override fun isSupportDarkMode(): Boolean {
            return !isA11yModeEnabled() && PackConfig.staticValueBoolean("is_darkMode_support", false)
        }

    override fun isSupportFollowSystemMode(): Boolean {
            return isSupportDarkMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        }

    companion object {
        const val MODE_DARK = 1
        const val MODE_LIGHT = 2
        const val MODE_FOLLOW_SYSTEM = 3
    }
}
