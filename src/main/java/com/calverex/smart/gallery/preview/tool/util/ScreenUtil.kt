/*
 * Converts between dp and pixels and reads the screen size in pixels from the default display's
 * metrics, using the application context.
 */
package com.calverex.smart.gallery.preview.tool.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

class ScreenUtil {
    companion object {
        fun getScreenWidth(context: Context): Int {
            val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val dm = DisplayMetrics()
            // The !! throws NullPointerException when no WindowManager is returned.
            windowManager!!.defaultDisplay.getMetrics(dm)
            return dm.widthPixels
        }

        fun getScreenHeight(context: Context): Int {
            val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
            val dm = DisplayMetrics()
            windowManager!!.defaultDisplay.getMetrics(dm)
            return dm.heightPixels
        }

        fun getScreenRatio(context: Context): Float {
            // Divides height by width, so 2340/1080 gives about 2.17.
            return getScreenHeight(context).toFloat() / getScreenWidth(context)
        }

        /**
         * dp转pixel
         */
        fun dp2px(context: Context, dipValue: Float): Int {
            val scale = context.applicationContext.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest value: 10 dp at density 2.75
            // gives 27.5 + 0.5, so 28 px.
            return (dipValue * scale + 0.5f).toInt()
        }

        /**
         * 像素转dp像素
         */
        fun px2dp(context: Context, pxValue: Float): Int {
            val scale = context.applicationContext.resources.displayMetrics.density
            // Uses the same rounding: 100 px at density 2.75 is 36.36, and adding 0.5 then
            // truncating gives 36 dp.
            return (pxValue / scale + 0.5f).toInt()
        }
    }
}
