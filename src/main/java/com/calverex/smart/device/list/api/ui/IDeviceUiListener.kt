package com.calverex.smart.device.list.api.ui

import android.view.View

/** Hears the device list's card views as they are created, bound and recycled. */
interface IDeviceUiListener {
    fun onViewCreated(view: View)
    fun onViewBind(view: View)
    fun onViewRecycled(view: View)
}
