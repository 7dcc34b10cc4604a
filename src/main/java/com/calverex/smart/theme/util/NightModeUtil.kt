/*
 * Keeps the app's night-mode choice, stored as 1 for dark, 2 for light or 3 for follow system, in
 * line with the resources configuration. setAppNightMode applies and saves a choice, sets
 * AppCompat's default night mode, rewrites the night bits of the application configuration and
 * broadcasts a ui_mode_change event. Once those bits are rewritten they no longer show the system
 * state, so a separate globalConfig snapshot records the real system uiMode. initialGlobalConf
 * seeds that snapshot, onConfigurationChanged keeps it current, and isSystemNightYesMode prefers
 * it over live resources.
 */
package com.calverex.smart.theme.util

import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.appcompat.app.AppCompatDelegate
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.thingpackconfig.PackConfig

object NightModeUtil {

    const val SP_KEY_THING_THEME_CURRENT_MODE = "thing_theme_current_mode"


    // App模式：1 暗黑，2 非暗黑，3 跟随系统
    val appNightMode:Int
    get() = SPManager.getInt(MicroContext.getApplication(), SP_KEY_THING_THEME_CURRENT_MODE,  if (PackConfig.getBoolean("is_darkmode_select", false)) 1 else 2)

    fun isAppFollowSystemMode():Boolean{
        return appNightMode == 3
    }

    fun isSystemNightYesMode(): Boolean {
        return if (globalConfig != null){
            (globalConfig!!.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        } else{
            (MicroContext.getApplication().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    }

    fun isAppNightNoMode():Boolean{
        return appNightMode == 2
    }

    fun isAppNightYesMode():Boolean{
        return appNightMode == 1
    }

    private var globalConfig:Configuration? = null

    fun onConfigurationChanged(newConfig: Configuration):Boolean{
        //跟随系统逻辑
        if (isAppFollowSystemMode()){
            // On the follow-system path the result is true only when the incoming uiMode differs
            // from the last known one, and the new value is then recorded.
            val isUiModeChanged = newConfig.uiMode != (globalConfig?:MicroContext.getApplication().resources.configuration).uiMode
            if (isUiModeChanged){
                if (globalConfig ==null){
                    globalConfig = Configuration()
                }
                globalConfig!!.uiMode = newConfig.uiMode
            }
            return isUiModeChanged
        }
        val appUISupport = if (isAppNightYesMode()) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        val uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        //不一致则更改uiMode
        if (uiMode != appUISupport){
            // Example: the app mode is 1 while the system reports night-no. The night bits are
            // replaced with UI_MODE_NIGHT_YES and pushed to resources, while globalConfig keeps
            // the other bits with the original night-no, so the system state can still be read.
            newConfig.uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or appUISupport
            MicroContext.getApplication().resources.updateConfiguration(newConfig,null)
            if (globalConfig ==null){
                globalConfig = Configuration()
            }
            globalConfig!!.uiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or uiMode
        }
        // The forced path always returns false, even when it rewrote the configuration.
        return false
    }

    @JvmOverloads
    fun setAppNightMode(mode: Int,saveCurrentMode:Boolean = true) {
        // App模式转换为AppCompatDelegate的模式
        val targetMode = when (mode) {
            1 -> {
                ThemeConfig.setTheme(false)
                AppCompatDelegate.MODE_NIGHT_YES
            }
            3 -> {
                ThemeConfig.setTheme(!isSystemNightYesMode())
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
            else -> {
                ThemeConfig.setTheme(true)
                AppCompatDelegate.MODE_NIGHT_NO
            }
        }
        AppCompatDelegate.setDefaultNightMode(targetMode)

        if (targetMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM){
            updateNightMode(isSystemNightYesMode())
        } else{
            updateNightMode(targetMode == AppCompatDelegate.MODE_NIGHT_YES)
        }
        // Any mode other than 1 or 3 is applied as light, yet the raw value is the one that gets
        // saved and broadcast.
        if (saveCurrentMode){
            SPManager.putInt(MicroContext.getApplication(), SP_KEY_THING_THEME_CURRENT_MODE, mode)
        }
        notifyAppUiModeChanged(mode)
    }

    fun updateNightMode(on: Boolean){
        val dm: DisplayMetrics = MicroContext.getApplication().resources.displayMetrics
        val config: Configuration = MicroContext.getApplication().resources.configuration
        // Clears the night bits and sets YES or NO, editing the application's configuration object
        // in place before pushing it back with the current display metrics.
        config.uiMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv() or (if (on) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO)
        MicroContext.getApplication().resources.updateConfiguration(config, dm)
    }

    private fun notifyAppUiModeChanged(mode:Int){
        val bundle = Bundle()
        bundle.putInt("ui_mode",mode)
        UrlRouter.sendEvent("ui_mode_change", bundle)
    }

    fun initialGlobalConf(){
        if (globalConfig == null){
            globalConfig = Configuration()
        }
        globalConfig?.apply {
            uiMode = MicroContext.getApplication().resources.configuration.uiMode
        }
    }
}
