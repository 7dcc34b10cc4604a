package com.calverex.smart.personal.account.info.plug.cell

import android.content.Context
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * Sends the unit chosen in the bottom dialog (0 Celsius, 1 Fahrenheit, as in temperunit) to the
 * cloud; TemperatureUnitUpdateCallback applies it when the cloud takes it.
 */
internal class TemperatureUnitChooseListener(
    private val context: Context,
    private val temperunit: Array<String>,
    private val cell: PersonalInfoUnitCell
) : FamilyDialogUtils.SingleChooseListener {
    override fun onChoose(position: Int) {
        UserProxy.getUserInstance()?.setTempUnit(position + 1, TemperatureUnitUpdateCallback(context, temperunit, position, cell))
    }

    override fun onCancelClick() {}
}
