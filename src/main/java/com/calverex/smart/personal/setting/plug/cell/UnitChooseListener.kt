package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import com.calverex.smart.login.core.proxy.UserProxy
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * Sends the unit chosen in the bottom dialog (0 Celsius, 1 Fahrenheit, as in temperUnit) to the
 * cloud as the user's tempUnit (1, 2); UnitChooseCallback applies it when the cloud takes it.
 */
class UnitChooseListener(
    private val context: Context,
    private val temperUnit: Array<String>,
    private val unitCell: UnitCell
) : FamilyDialogUtils.SingleChooseListener {
    override fun onChoose(position: Int) {
        UserProxy.getUserInstance()?.setTempUnit(position + 1, UnitChooseCallback(context, temperUnit, position, unitCell))
    }

    override fun onCancelClick() {}
}
