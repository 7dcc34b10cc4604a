package com.calverex.smart.login.core.proxy

import com.calverex.smart.android.user.bean.User
import com.calverex.stencil.utils.TemperatureUtils

/** Keeps the temperature unit of the account that signed in (1 Celsius, 2 Fahrenheit). */
object TemperatureProxy {
    @JvmStatic
    fun saveUnit(user: User?) {
        user ?: return
        TemperatureUtils.setTempUnit(
            if (user.tempUnit == 2) TemperatureUtils.TEMPER_FAHRENHEIT_SIGN else TemperatureUtils.TEMPER_CELSIUS_SIGN
        )
    }
}
