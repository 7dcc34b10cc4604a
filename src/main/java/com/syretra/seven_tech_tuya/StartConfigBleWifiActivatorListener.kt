/*
 * Receives the outcome of the multi-mode activator for one pairing request. On success with a
 * device bean, it caches the BLE identity and device context on the plugin. It then either
 * completes the request with the described device or, when awaitWifiReady is set and the device is
 * not yet online, returns without completing. Every failure ends the request through failPairing,
 * with the numeric code turned into a string.
 */
package com.syretra.seven_tech_tuya

import android.util.Log

import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean

class StartConfigBleWifiActivatorListener : IMultiModeActivatorListener {
    val plugin: SevenTechTuyaPlugin
    val awaitWifiReady: Boolean
    val requestId: Int
    val scanDevice: ScanDeviceBean

    constructor(
        plugin: SevenTechTuyaPlugin,
        scanDevice: ScanDeviceBean,
        awaitWifiReady: Boolean,
        requestId: Int
    ) {
        this.plugin = plugin
        this.scanDevice = scanDevice
        this.awaitWifiReady = awaitWifiReady
        this.requestId = requestId
    }

    override fun onSuccess(deviceBean: DeviceBean?) {
        if (deviceBean != null) {
            plugin.cacheBleIdentity(scanDevice, deviceBean.devId)
            plugin.cacheDeviceContext(deviceBean)
            // With awaitWifiReady set, an offline device leaves the request open, so completion
            // must come from elsewhere in the plugin.
            if (awaitWifiReady && !SevenTechTuyaPlugin.isDeviceOnline(deviceBean)) {
                Log.d("TuyaPlugin", "Activator success for ${deviceBean.devId} without cloud/LAN online; awaiting WiFi readiness")
                return
            }
            plugin.completePairingSuccess(plugin.describeDevice(deviceBean), requestId)
            return
        }

        // With no device bean and no wait requested, the request completes with a null
        // description. With waiting requested, it stays open and the only action is a log line.
        if (!awaitWifiReady) {
            plugin.completePairingSuccess(null, requestId)
            return
        }

        Log.d("TuyaPlugin", "Activator success without deviceBean; awaiting poll for WiFi readiness")
    }

    override fun onFailure(errorCode: Int, errorMsg: String?, handle: Any?) {
        Log.e("TuyaPlugin", "BLE WiFi activator failure: code=$errorCode msg=$errorMsg handle=$handle")
        plugin.failPairing(requestId, errorCode.toString(), errorMsg ?: "BLE WiFi config failed")
    }
}
