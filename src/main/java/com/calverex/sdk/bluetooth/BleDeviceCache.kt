/*
 * Keeps the latest scanned bean for each uuid in a concurrent map, shared through one instance.
 */
package com.calverex.sdk.bluetooth

import com.calverex.smart.android.ble.api.ScanDeviceBean
import java.util.concurrent.ConcurrentHashMap

/** The BLE devices that the phone's scans saw, by uuid. */
class BleDeviceCache private constructor() {
    companion object {
        private val INSTANCE = BleDeviceCache()

        @JvmStatic
        fun getInstance(): BleDeviceCache = INSTANCE
    }

    private val devices = ConcurrentHashMap<String, ScanDeviceBean>()

    fun put(bean: ScanDeviceBean) {
        // A bean without a uuid is dropped, and a later bean with the same uuid replaces the
        // earlier one.
        bean.uuid?.let { devices[it] = bean }
    }

    fun getDevice(uuid: String?): ScanDeviceBean? = uuid?.let { devices[it] }
}
