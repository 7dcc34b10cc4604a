/*
 * Forwards every discovery call declared by IThingDiscover to the ThingDeviceDiscoverManager
 * singleton, so this object keeps no state of its own.
 */
package com.calverex.smart.activator.device.discover

import android.app.Activity
import com.calverex.smart.activator.device.discover.inter.IResponse
import com.calverex.smart.activator.device.discover.inter.IThingDiscover
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager
import com.calverex.smart.android.ble.api.ScanType

object ActivatorDiscoverManager :IThingDiscover{
    override fun startScan(response: IResponse) {
        ThingDeviceDiscoverManager.getInstance().startScan(response)
    }

    override fun popResponseView(activity: Activity) {
        ThingDeviceDiscoverManager.getInstance().popResponseView(activity)
    }

    override fun startFilterQRTypeScan(response: IResponse) {
        ThingDeviceDiscoverManager.getInstance().startFilterQRTypeScan(response)
    }

    override fun startScan(response: IResponse, scanTypes: List<ScanType>?) {
        // A null or empty type list falls back to the one-argument startScan, so an empty list
        // means a scan with the delegate's default behaviour rather than a scan for nothing.
        if (scanTypes.isNullOrEmpty()) {
            return startScan(response)
        }
        ThingDeviceDiscoverManager.getInstance().startScan(response, scanTypes);
    }

    override fun stopScan() {
        // Stopping is always followed by clearCache, so each stop also drops whatever the delegate
        // has cached.
        ThingDeviceDiscoverManager.getInstance().stopScan()
        ThingDeviceDiscoverManager.getInstance().clearCache()
    }
}
