/*
 * Helpers for extended data points: interpolating display values between key points, logging under
 * the "dp_extended" tag, and classifying dp codes by substring or exact name.
 */
package com.calverex.smart.dp.extended.ext

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.dp.extended.bean.DpKeyPoint

/**
 * Linearly interpolates the display value for [dp] between the surrounding key points.
 */
fun calculateTemp(dp: Double, keyPoints: List<DpKeyPoint>): Double {
    // Index of the first key point whose originalValue exceeds dp, so keyPoints must be ordered by
    // ascending originalValue.
    var index = -1
    keyPoints.forEachIndexed { i, it ->
        if(it.originalValue == dp) return it.displayValue
        if(it.originalValue > dp && index == -1) index = i
    }
    // Reached when dp is above every key point or the list is empty.
    if(index == -1) throw IllegalStateException("unable to find index in config for value:$dp")
    val thisPoint = keyPoints.get(index)
    // A dp below the first key point clamps to that point's display value.
    if(index == 0) return thisPoint.displayValue
    val startPoint = keyPoints.get(index.takeIf { i -> i-1>-1 }?.minus(1) ?: index)
    val realtimeDif = dp - startPoint.originalValue
    // Example: with points (0, 10) and (100, 50) and dp 25, factor is 25 × 40 / 100 = 10, so the
    // result is 20.
    val factor = realtimeDif * (thisPoint.displayValue - startPoint.displayValue) / (thisPoint.originalValue - startPoint.originalValue)
    return startPoint.displayValue + factor
}

fun logExtended(msg: String) = L.i("dp_extended", msg)

fun String?.isColorTempDp(): Boolean {
    if(this == null) return false
    return contains("temp_value")
}

fun String?.isBrightDp(): Boolean {
    if(this == null) return false
    return contains("bright_value")
}

fun String?.isColorfulLightDp(): Boolean {
    if(this == null) return false
   return contains("colour_data")
}

fun String?.isMatterColorTempDp(): Boolean {
    if(this == null) return false
    return this == "color_temp_control"

}
fun String?.isMatterStrategyCode(): Boolean {
    if(this == null) return false
    return contains("zm_matter")
}
