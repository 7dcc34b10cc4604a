package com.calverex.smart.location.presenter

import android.content.Context
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.location.ui.ILocationAccessView
import com.calverex.smart.location.ui.R
import com.calverex.stencil.bean.MenuBean

/**
 * Lists the location access choices of a device and reads the one stored: the page writes
 * "true" (mode 1, allowed) or "false" under "location-dimensionKey-" + the device id.
 */
class LocationAccessPresenter(context: Context, private val view: ILocationAccessView) : BasePresenter(context) {

    fun getSelectedMode(devId: String?): Int =
        if (PreferencesUtil.getString("location-dimensionKey-$devId") == "true") 1 else 0

    fun updateListView() {
        val list = arrayListOf(
            menu("location_access_allow", R.string.thing_location_auth_allow, 1),
            menu("location_access_deny", R.string.thing_location_auth_deny, 0)
        )
        view.updateView(list)
    }

    private fun menu(tag: String, title: Int, mode: Int) = MenuBean().apply {
        this.tag = tag
        this.title = mContext.getString(title)
        switchMode = mode
    }
}
