/*
 * Turns a raw number into a display value: the scale division runs first, then the formula's
 * arithmetic rules run in list order.
 */
package com.calverex.smart.device.list.api.bean.dp

import kotlin.math.pow

internal fun calculate(dp: Double, scale: Int, formula: DpTempFormula): Double {
    // step 1: scale
    var temp = if (scale > 0) {
        // Example: 235 with scale 1 becomes 23.5.
        dp.div(10.0.pow(scale.toDouble()))
    } else {
        dp
    }

    // step 2: calculate rules
    formula.rules?.forEach {
        when (it.action) {
            "+" -> temp += it.value
            "-" -> temp -= it.value
            "*" -> temp *= it.value
            "/" -> temp /= it.value
            else -> {}
        }
    }
    return temp
}
