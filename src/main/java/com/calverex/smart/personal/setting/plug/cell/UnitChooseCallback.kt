/*
 * Handles the result of a unit-change request. On failure it shows a network error tip and logs
 * the message. On success it stores the chosen sign and announces the change on the event bus and
 * through the DashboardAction route, then rebinds the unit cell.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.os.Bundle
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.stencil.event.type.TemperatureUpdateModel
import com.calverex.stencil.utils.TemperatureUtils

/**
 * checkItem must be a valid index into temperUnit, or onSuccess throws when it reads the chosen
 * sign.
 */
class UnitChooseCallback(
    private val context: Context,
    private val temperUnit: Array<String>,
    private val checkItem: Int,
    private val unitCell: UnitCell
) :
    IResultCallback {

    override fun onError(errorCode: String, errorMsg: String) {
        NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg)

        L.i("UnitCell", "errorMsg is: $errorMsg")
    }

    override fun onSuccess() {
        // The unit is stored before updateCell, so the rebind reads the new sign.
        TemperatureUtils.setTempUnit(temperUnit[checkItem])
        ThingSdk.getEventBus().post(TemperatureUpdateModel())
        val bundle = Bundle()
        bundle.putString("action", "temperature_update")
        bundle.putString("unit", temperUnit[checkItem])
        UrlRouter.execute(UrlRouter.makeBuilder(context, "DashboardAction", bundle))
        unitCell.containerControl.updateCell(unitCell)
    }
}
