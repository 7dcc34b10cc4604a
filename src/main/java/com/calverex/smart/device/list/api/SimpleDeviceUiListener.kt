/*
 * Combines SimpleLifecycleWrapper with empty IDeviceUiListener view callbacks, so subclasses
 * override only the created, bind or recycled events they need.
 */
package com.calverex.smart.device.list.api

import android.view.View
import com.calverex.smart.device.list.api.ui.IDeviceUiListener
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

open class SimpleDeviceUiListener : SimpleLifecycleWrapper(), IDeviceUiListener {

    override fun onViewBind(view: View) {
    }

    override fun onViewCreated(view: View) {
    }

    override fun onViewRecycled(view: View) {
    }
}
