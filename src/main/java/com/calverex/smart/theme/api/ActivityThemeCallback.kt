package com.calverex.smart.theme.api

import android.app.Activity

/** Told, for one activity class, before its views are made in follow-system mode. */
interface ActivityThemeCallback {
    fun beforeViewUpdated(activity: Activity, isDark: Boolean)
}
