/*
 * Answers questions about the device's Wi-Fi link: whether the connected or a chosen network
 * passes SmartWifiScanManager.determineWifiType, whether the active network uses Wi-Fi transport,
 * and whether Wi-Fi is switched on. Both is5G variants take the SSID from Wifi.getCurrentSsid, so
 * they use Wifi's cached SSID. They return false without location permission, and that check runs
 * before any SSID is read. The object keeps no state of its own.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.location.utils.PermissionUtil
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager
import com.calverex.smart.sdk.ThingSdk

object NetworkUtils {
    /**
     * 当前连接的Wifi是否为5G wifi
     */
    fun is5G(): Boolean {
        // Without a location permission the result is false, and no SSID or scan data is read.
        return if (PermissionUtil.checkOneLocationPermission(ThingSdk.getApplication())) {
            SmartWifiScanManager.determineWifiType(
                ThingSdk.getApplication(),
                Wifi.getCurrentSsid(),
                2
            )
        } else {
            false
        }
    }

    /**
     * Returns -1 when WifiManager reports no connection info, otherwise the reported frequency,
     * which is logged before it is returned.
     */
    private fun getWifiConnectedFrequency(): Int {
        val manager =
            ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = manager.connectionInfo ?: return -1
        return info.frequency.also { logi("getWifiConnectedFrequency : $it") }
    }

    /**
     * 是否有连接的wifi
     */
    fun hasConnectedWifi(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only the active network is inspected, so a Wi-Fi link that is not the active network
        // does not count.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // Capabilities can be null if the network disappears between the two calls; that case
        // gives false.
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

    /**
     * 判断是否支持5G的频段
     */
    fun is5G(ssid: String): Boolean {
        return if (PermissionUtil.checkOneLocationPermission(ThingSdk.getApplication())) {
            // The caller's SSID is used only when it is non-empty and enableWifiListDialog() is
            // true. For example, "Home" with the flag off checks the currently connected SSID
            // instead.
            val checkSsid =
                if (ssid.isEmpty() || !DynmicConfigManager.enableWifiListDialog()) Wifi.getCurrentSsid() else ssid
            SmartWifiScanManager.determineWifiType(
                ThingSdk.getApplication(),
                checkSsid,
                2
            )
        } else {
            false
        }
    }

    /**
     * Reads WifiManager on every call; nothing is cached.
     */
    fun isEnabled(): Boolean {
        return (ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.isWifiEnabled!!
    }
}
