/*
 * Stores the temperature unit as its sign string under one preference key.
 */
package com.calverex.stencil.utils

import com.calverex.smart.android.base.utils.PreferencesUtil

/** The app's temperature unit, kept in the preferences. */
object TemperatureUtils {
    const val TEMPER_CELSIUS_SIGN = "℃"
    const val TEMPER_FAHRENHEIT_SIGN = "℉"
    private const val KEY = "temper_unit"

    /**
     * Celsius until a unit has been saved.
     */
    @JvmStatic
    fun getTempUnitSign(): String = PreferencesUtil.getString(KEY) ?: TEMPER_CELSIUS_SIGN

    @JvmStatic
    fun setTempUnit(sign: String?) {
        // Anything but the Fahrenheit sign, null included, is saved as Celsius, so this setter
        // writes only one of the two signs.
        PreferencesUtil.set(KEY, if (sign == TEMPER_FAHRENHEIT_SIGN) TEMPER_FAHRENHEIT_SIGN else TEMPER_CELSIUS_SIGN)
    }
}
