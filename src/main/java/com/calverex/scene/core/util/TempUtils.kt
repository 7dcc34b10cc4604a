package com.calverex.scene.core.util

/** Temperature helpers of the rule builders. */
object TempUtils {
    /** True for a data point unit that is a temperature (°C or °F, as schemas write them). */
    fun isTempUnit(unit: String?): Boolean =
        unit != null && unit.trim().let { it == "℃" || it == "℉" || it == "°C" || it == "°F" || it == "°c" || it == "°f" }
}
