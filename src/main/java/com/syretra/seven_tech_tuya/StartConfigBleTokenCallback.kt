/*
 * First step of BLE-plus-WiFi pairing. Once the SDK issues a pairing token, it writes the token
 * into the prepared activator bean and starts a new multi-mode activator. That activator reports
 * to StartConfigBleWifiActivatorListener, which carries the same scan device, wait flag and
 * request ID forward. A token failure ends the request through failPairing.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import com.calverex.smart.android.ble.api.ScanDeviceBean

class StartConfigBleTokenCallback(
    private val activatorBean: MultiModeActivatorBean,
    private val plugin: SevenTechTuyaPlugin,
    private val scanDevice: ScanDeviceBean,
    private val awaitWifiReady: Boolean,
    private val requestId: Int
) : IThingActivatorGetToken {
    override fun onSuccess(token: String?) {
        // A null token is stored as an empty string, and the activator is still started with it.
        activatorBean.token = token.orEmpty()
        val activator = ThingHomeSdk.getActivator().newMultiModeActivator()
        // The new activator is stored on the plugin before it starts, so plugin code can reach the
        // running instance.
        plugin.multiModeActivator = activator
        activator.startActivator(
            activatorBean,
            StartConfigBleWifiActivatorListener(plugin, scanDevice, awaitWifiReady, requestId)
        )
    }

    override fun onFailure(errorCode: String?, errorMessage: String?) {
        plugin.failPairing(requestId, errorCode ?: "TOKEN_FAILED", errorMessage ?: "Failed to get token")
    }
}
