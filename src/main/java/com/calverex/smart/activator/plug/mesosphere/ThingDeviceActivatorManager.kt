/*
 * Public entry point for device activation that forwards each call to the internal
 * ThingDeviceActivatorImpl and hands out the InputWifiOpenTransit object for Wi-Fi input.
 */
package com.calverex.smart.activator.plug.mesosphere

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.activator.plug.mesosphere.api.IThingDeviceActiveListener
import com.calverex.smart.activator.plug.mesosphere.impl.InputWifiOpenTransit

object ThingDeviceActivatorManager {

    fun startDeviceActiveAction(
        activity: Activity,
        bundle: Bundle?,
    ) {
        ThingDeviceActivatorImpl.startAction(activity, bundle)
    }

    /**
     * Behaves like the Bundle overload, with no extras passed to the routed page.
     */
    fun startDeviceActiveAction(activity: Activity) {
        ThingDeviceActivatorImpl.startAction(activity, null)
    }

    fun addListener(listener: IThingDeviceActiveListener) {
        ThingDeviceActivatorImpl.addListener(listener)
    }

    fun removeListener(listener: IThingDeviceActiveListener) {
        ThingDeviceActivatorImpl.removeListener(listener)
    }

    fun getWifiOperateManager(): InputWifiOpenTransit {
        return InputWifiOpenTransit
    }
}
