package com.calverex.smart.theme.util

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.api.MicroContext

object AppUtil {

    fun isPad(): Boolean = ThingPadUtil.isPad()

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
