/*
 * Backs the dark color mode setting by passing each call straight to ThingTheme. Calls either read
 * whether dark mode is supported and which UI mode the app uses, or switch between dark, light and
 * follow-system modes. The model keeps no state of its own, so onDestroy has nothing to release.
 * The companion holds string tags for menu item types.
 */
package com.calverex.smart.personal.setting.dark.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.theme.ThingTheme

class DarkColorModeModel(context: Context, safeHandler: SafeHandler) :
    BaseModel(context, safeHandler),
    IDarkColorModeModel {

    override fun isSupportDarkMode(): Boolean {
        return ThingTheme.isSupportDarkMode()
    }

    /**
     * 关闭跟随系统
     */
    override fun disableFollowSystem(): Int {
        // Returns ThingTheme's Int result unchanged; its meaning is decided by ThingTheme.
        return ThingTheme.disableFollowSystem()
    }

    /**
     * 开启深色模式
     */
    override fun enableDarkMode() {
        ThingTheme.enableDarkMode()
    }

    /**
     * 开启跟随系统
     */
    override fun enableFollowSystem() {
        ThingTheme.enableFollowSystem()
    }

    /**
     * 开启浅色模式
     */
    override fun enableNormalMode() {
        ThingTheme.enableNormalMode()
    }

    /**
     * 获取当前应用的颜色模式
     */
    override fun getAppUiMode(): Int {
        return ThingTheme.getAppUiMode()
    }

    override fun onDestroy() {
    }

    companion object {
        const val MENU_TAG_TYPE_EMPTY = "empty"
        const val MENU_TAG_TYPE_DARK_MODE = "dark_mode"
        const val MENU_TAG_TYPE_DARK_MODE_SWITCH = "dark_mode_switch"
    }

}
