package com.calverex.sdk.ble.core.prectrl

import com.calverex.smart.android.ble.IThingBleBeaconPreCtrl
import com.calverex.smart.android.ble.api.ScanDeviceBean

/**
 * Pre-control of mesh beacons (SIG together, beacon mesh): the tree holds no mesh advertising
 * format, so no such device is offered pre-control and each command answers -1, as the BLE+Wi-Fi
 * control does for commands it has no packet for.
 */
internal fun createMeshAdvPreControl(): IThingBleBeaconPreCtrl = object : IThingBleBeaconPreCtrl {
    override fun supportPreCtrl(device: ScanDeviceBean?): Boolean = false
    override fun on(device: ScanDeviceBean?, advTime: Long): Int = -1
    override fun off(device: ScanDeviceBean?, advTime: Long): Int = -1
    override fun reverse(device: ScanDeviceBean?, advTime: Long): Int = -1
    override fun flash(device: ScanDeviceBean?, flashTime: Int, advTime: Long): Int = -1
    override fun sendData(device: ScanDeviceBean?, data: ByteArray?, advTime: Long): Int = -1
}
