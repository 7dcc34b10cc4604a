package com.calverex.smart.theme.util

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext

object AppUtil {

    /** Whether the pad UI style is chosen (the setting's "app_ui_style_pad"). */
    fun isPad(): Boolean = ThingSecurityPreferenceGlobalUtil.getBoolean("app_ui_style_pad")

    /**
     * After delayMillis, starts the app's launcher activity again so that a new mode or style
     * takes effect; clearTask first closes the activities that are open.
     */
    fun relaunchAppWithDelay(clearTask: Boolean, delayMillis: Long) {
        val app = MicroContext.getApplication()
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return@postDelayed
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (clearTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            app.startActivity(intent)
        }, delayMillis)
    }
}
