/*
 * Takes the result of the time zone request. A failure shows the network error tip; a success
 * stores the list on the row and asks its container to redraw the row.
 */
package com.calverex.smart.personal.account.info.plug.cell

import android.content.Context
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.personal.core.bean.TimezoneBean

/** Hands the time zone list to the row, which then shows the user's zone by its name. */
internal class TimezoneResultListener(
    private val context: Context?,
    private val cell: PersonalInfoTimezoneCell
) : Business.ResultListener<ArrayList<TimezoneBean>> {
    /**
     * Without a context no tip is shown, and in either case the row keeps its old list.
     */
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<TimezoneBean>?, apiName: String?) {
        context?.let { NetworkErrorHandler.showErrorTip(it, bizResponse?.errorCode, bizResponse?.errorMsg) }
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<TimezoneBean>?, apiName: String?) {
        // The list may be null; it is still stored before the redraw.
        cell.list = bizResult
        cell.containerControl.updateCell(cell)
    }
}
