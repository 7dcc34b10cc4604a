/*
 * Handles the result of a temperature-unit change. On success it stores temperunit[checkItem] as
 * the local unit, posts a TemperatureUpdateModel on the SDK event bus, routes a DashboardAction
 * carrying the action and unit, and rebinds the unit cell. On error it only shows a network error
 * tip.
 */
package com.calverex.smart.personal.account.info.plug.cell

import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.stencil.event.type.TemperatureUpdateModel
import com.calverex.stencil.utils.TemperatureUtils

/**
 * checkItem must be a valid index into temperunit, since onSuccess reads that entry twice.
 */
internal class TemperatureUnitUpdateCallback(
    private val context: Context,
    private val temperunit: Array<String>,
    private val checkItem: Int,
    private val cell: PersonalInfoUnitCell
) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        NetworkErrorHandler.showErrorTip(context, code, error)
    }

    override fun onSuccess() {
        // The unit is stored first, so event listeners, the dashboard action and the cell rebind
        // all see the new value.
        TemperatureUtils.setTempUnit(temperunit[checkItem])
        ThingSdk.getEventBus().post(TemperatureUpdateModel())
        val bundle = Bundle()
        bundle.putString("action", "temperature_update")
        bundle.putString("unit", temperunit[checkItem])
        UrlRouter.execute(UrlRouter.makeBuilder(context, "DashboardAction", bundle))
        cell.containerControl.updateCell(cell)
    }
}
