package com.calverex.smart.android.ble

import com.calverex.smart.android.ble.api.ScanDeviceBean

/**
 * Control commands for a scanned device before it is connected.
 * Check supportPreCtrl() before use.
 */
interface IThingBleBeaconPreCtrl {

    /**
     * Whether this device can be controlled through this interface
     */
    fun supportPreCtrl(device: ScanDeviceBean?): Boolean

    /**
     * On
     */
    fun on(device: ScanDeviceBean?, advTime: Long = 2000L): Int

    /**
     * Off
     */
    fun off(device: ScanDeviceBean?, advTime: Long = 2000L): Int

    /**
     * Toggle
     */
    fun reverse(device: ScanDeviceBean?, advTime: Long = 2000L): Int

    /**
     * Flash on and off
     * @param device
     * @param flashTime flash on and off times
     */
    fun flash(device: ScanDeviceBean?, flashTime: Int = 3, advTime: Long = 2000L): Int

    /**
     * Original data transparent transmission
     */
    fun sendData(device: ScanDeviceBean?,data: ByteArray?, advTime: Long = 2000L): Int
}
