package com.calverex.smart.uispecs.component.dialog.style

import android.content.res.Resources

/** value dp in pixels. */
internal fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** this dp in pixels. */
internal val Int.dp: Int
    get() = dp(this)

/** Where the DP drawable's text starts: past its icon (dp 16 to 32) and a dp 8 gap. */
internal fun newStyleDpDrawableOffset(): Int = dp(40)
