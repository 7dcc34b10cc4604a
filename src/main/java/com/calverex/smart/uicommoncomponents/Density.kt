/*
 * Converts dp and sp values to pixels with the context's display metrics, so results depend on the
 * current screen density.
 */
package com.calverex.smart.uicommoncomponents

import android.content.Context
import android.util.TypedValue

object Density {

    fun dp2px(dpValue: Float, context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue,
            context.resources.displayMetrics
        )
    }

    /**
     * Unlike dp, the sp result also follows the user's font scale setting.
     */
    fun sp2px(spValue: Float, context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spValue,
            context.resources.displayMetrics
        )
    }
}
