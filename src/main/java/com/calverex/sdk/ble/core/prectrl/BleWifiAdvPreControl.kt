/*
 * Handles pre-control for Wi-Fi configured beacons. The only action that advertises anything is
 * wake, which sends command 0x03 through a lazily built BWAdvTransmitter. A beacon is supported
 * when SupportType.isSupportBW accepts its flag, and a null beacon is unsupported. The flash, on,
 * off, reverse and sendData commands all return -1 without sending.
 */
package com.calverex.sdk.ble.core.prectrl

import com.calverex.sdk.ble.core.bw.BWAdvTransmitter
import com.calverex.sdk.ble.core.protocol.entity.SupportType
import com.calverex.sdk.bluetooth.AdvTransmitter
import com.calverex.smart.android.ble.IThingBleBeaconPreCtrl
import com.calverex.smart.android.ble.api.ScanDeviceBean

class BleWifiAdvPreControl : IThingBleBeaconPreCtrl {


    private val bwAdvTransmitter: AdvTransmitter by lazy { BWAdvTransmitter() }

    override fun supportPreCtrl(beacon: ScanDeviceBean?): Boolean {
        beacon ?: return false
        return SupportType.isSupportBW(beacon.flag)
    }

    override fun flash(
        beacon: ScanDeviceBean?,
        sendMaxTime: Int,
        intervalTime: Long
    ): Int {
        return  -1
    }

    override fun off(beacon: ScanDeviceBean?, sendMaxTime: Long): Int {
        return  -1
    }

    override fun on(beacon: ScanDeviceBean?, sendMaxTime: Long): Int {
        return  -1
    }

    override fun reverse(beacon: ScanDeviceBean?, sendMaxTime: Long): Int {
        return  -1
    }

    override fun sendData(
        beacon: ScanDeviceBean?,
        data: ByteArray?,
        sendMaxTime: Long
    ): Int {
        return  -1
    }

    fun wake(mac: String, sendMaxTime: Long) {
        bwAdvTransmitter.advertise(mac, 0x03, duration = sendMaxTime)
    }
}
