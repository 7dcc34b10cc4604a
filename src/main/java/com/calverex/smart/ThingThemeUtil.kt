package com.calverex.smart

import android.content.Context

/** Theme size helpers. */
object ThingThemeUtil {
    /** dp to whole pixels at the screen density; 0 without a context. */
    @JvmStatic
    fun dp2px(context: Context?, dpValue: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: return 0
        return (dpValue * density + 0.5f).toInt()
    }
}
