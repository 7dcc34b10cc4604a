/*
 * Wraps the secure global preference store, holding the preview theme string and integer settings
 * such as the night-mode choice.
 */
package com.calverex.smart.theme.util

import android.content.Context
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference

object SPManager {

    fun getPreviewTheme(): String {
        return ThingSecurityPreferenceGlobalUtil.getString(PREVIEW_THEME)
    }

    fun savePreviewTheme(previewTheme: String) {
        ThingSecurityPreferenceGlobalUtil.set(PREVIEW_THEME, previewTheme)
    }

    fun rmPreviewTheme() {
        ThingSecurityPreferenceGlobalUtil.remove(PREVIEW_THEME)
    }

    private fun getNightModeSp(context: Context) =ThingSecuritySharePreference(context, "thing_theme_night_mode")


    fun getInt(context: Context, key: String, defValue: Int): Int {
        // A stored 0 is read as unset and replaced by defValue, so 0 can never be kept as a real
        // setting.
        val value = ThingSecurityPreferenceGlobalUtil.getInt(key)
        return if (value == 0) defValue else value
    }

    fun putInt(context: Context, key: String, value: Int) {
        ThingSecurityPreferenceGlobalUtil.set(key, value)
    }


    private const val PREVIEW_THEME = "iot_preview_theme_cofig"
}
