/*
 * Sets an activity's status bar colour, keeps content laid out inside the system bars, and lets
 * the window draw the bar background.
 */
package com.calverex.smart.common.ktx

import android.app.Activity
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat

/**
 * 设置状态栏颜色
 */

inline fun Activity.setStatusBarColor(@ColorInt color : Int) {
    WindowCompat.setDecorFitsSystemWindows(window, true)
    // 允许应用绘制状态栏的背景
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // 设置状态栏的颜色
    window.statusBarColor = color
}
