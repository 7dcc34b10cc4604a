package com.calverex.stencil.utils

import android.app.Activity
import android.content.Intent

/** Opening and leaving pages. */
object ActivityUtils {
    /** Opens [intent] from [activity]; [finish] also closes [activity]. The transition is the system's. */
    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent, animType: Int, finish: Boolean) {
        activity.startActivity(intent)
        if (finish) activity.finish()
    }

    @JvmStatic
    fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int, animType: Int, finish: Boolean) {
        activity.startActivityForResult(intent, requestCode)
        if (finish) activity.finish()
    }

    /** Closes [activity]; the transition is the system's. */
    @JvmStatic
    fun back(activity: Activity, animType: Int = 0) {
        activity.finish()
    }
}
