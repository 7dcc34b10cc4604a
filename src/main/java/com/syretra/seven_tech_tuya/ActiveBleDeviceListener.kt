/*
 * Reports the result of a BLE activation to Flutter. A failure is logged and returned with the
 * numeric SDK code as a string, and a success caches the scan identity and device context before
 * replying with the described device.
 */
package com.syretra.seven_tech_tuya

import android.util.Log
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.sdk.api.IBleActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import io.flutter.plugin.common.MethodChannel

/** Activator callback for BLE device activation. */
internal class ActiveBleDeviceListener(
    private val plugin: SevenTechTuyaPlugin,
    private val scanDevice: ScanDeviceBean,
    private val result: MethodChannel.Result,
) : IBleActivatorListener {

    override fun onFailure(code: Int, msg: String?, handle: Any?) {
        Log.e(
            "TuyaPlugin",
            "BLE activator failure: code=$code msg=$msg handle=$handle",
        )
        // There is no done guard or main-handler post here; result is answered directly in the
        // callback.
        result.error(code.toString(), msg ?: "Failed to activate BLE device", null)
    }

    override fun onSuccess(bean: DeviceBean?) {
        // A null bean skips all caching and still replies success, with null as the value.
        if (bean != null) {
            plugin.cacheBleIdentity(scanDevice, bean.devId)
            plugin.cacheDeviceContext(bean)
        }
        result.success(bean?.let { plugin.describeDevice(it) })
    }
}
