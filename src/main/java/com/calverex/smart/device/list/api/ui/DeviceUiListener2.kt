/*
 * Gives empty defaults for the view lifecycle callbacks; the position-aware bind simply forwards
 * to the one-argument bind.
 */
package com.calverex.smart.device.list.api.ui

import android.view.View

abstract class DeviceUiListener2 : IDeviceUiListener {
    override fun onViewCreated(view: View) {

    }

    override fun onViewBind(view: View) {
    }

    open fun onViewBind(view: View, position: Int) {
        onViewBind(view)
    }

    override fun onViewRecycled(view: View) {
    }
}
