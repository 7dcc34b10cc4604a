package com.calverex.smart.theme.api

import android.app.Activity

/**
 * @description: 主题回调
 */
interface ThemeCallback {

    /**
     * 夜间模式切换完成的时候回调
     *
     * @param isDark true - 深色模式，false - 浅色模式，系统模式
     */
    fun onUiModeChanged(isDark: Boolean) {

    }

    /**
     * Called from onActivityCreated, only in follow-system mode.
     */
    fun beforeViewUpdated(activity: Activity, isDark: Boolean) {

    }
}
