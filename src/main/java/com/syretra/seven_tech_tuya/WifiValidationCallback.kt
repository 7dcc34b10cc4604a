/*
 * Checks whether a newly available network carries the requested SSID and passes each outcome to
 * SevenTechTuyaPlugin.postWifiValidationResult, together with the shared found flag, callback ref
 * and result. Availability passes the computed match, while loss and unavailability pass false.
 */
package com.syretra.seven_tech_tuya

import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiInfo
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

internal class WifiValidationCallback(
    private val connectivityManager: ConnectivityManager,
    private val ssid: String,
    private val found: Ref.BooleanRef,
    private val plugin: SevenTechTuyaPlugin,
    private val callback: Ref.ObjectRef<ConnectivityManager.NetworkCallback?>,
    private val result: MethodChannel.Result,
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        val activeNtwk = connectivityManager.getNetworkCapabilities(network)
        // transportInfo that is not a WifiInfo, or one with no ssid, leaves activeSsid null.
        val activeSsid = (activeNtwk?.transportInfo as? WifiInfo)
            ?.ssid?.replace("\"", "")
        // An unreadable SSID counts as a match.
        val match = activeSsid == null || activeSsid == "<unknown ssid>" || activeSsid == ssid
        SevenTechTuyaPlugin.postWifiValidationResult(found, plugin, callback, result, connectivityManager, match)
    }

    override fun onLost(network: Network) {
        // Losing the network reports false just as a failed match does.
        SevenTechTuyaPlugin.postWifiValidationResult(found, plugin, callback, result, connectivityManager, false)
    }

    override fun onUnavailable() {
        // Reports false when no network satisfied the request.
        SevenTechTuyaPlugin.postWifiValidationResult(found, plugin, callback, result, connectivityManager, false)
    }
}
