/*
 * Gives the default display's width in dp.
 */
package com.calverex.smart.uicommoncomponents

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object UiCommonViewUtils {
    @JvmStatic
    fun getWidthDp(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        // For example, 1080 pixels at density 3.0 gives 360, and any fraction is truncated.
        return (metrics.widthPixels / metrics.density).toInt()
    }
}
