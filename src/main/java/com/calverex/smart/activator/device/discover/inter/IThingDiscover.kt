package com.calverex.smart.activator.device.discover.inter

import android.app.Activity
import com.calverex.smart.android.ble.api.ScanType

/**
 * Finding nearby devices to offer for adding: scan, show the pop-up of what was found, stop.
 */
interface IThingDiscover {
    fun startScan(response: IResponse)

    fun startScan(response: IResponse, scanTypes: List<ScanType>?)

    fun startFilterQRTypeScan(response: IResponse)

    fun popResponseView(activity: Activity)

    fun stopScan()
}
