package com.syretra.seven_tech_tuya

import com.calverex.smart.android.ble.api.BleScanResponse
import com.calverex.smart.android.ble.api.ScanDeviceBean

/// BLE scan listener that caches scanned devices by UUID and posts them to Flutter.
internal class BleScanCallback(
    private val plugin: SevenTechTuyaPlugin,
) : BleScanResponse {
    override fun onResult(bean: ScanDeviceBean?) {
        if (bean != null) {
            val id = bean.uuid ?: ""
            // Beans without a UUID are posted but not cached, so they are not replayed to later
            // discovery listeners.
            if (id.length > 0) plugin.scannedBleDevices[id] = bean
            plugin.postDiscoveredDevice(bean)
        }
    }
}
