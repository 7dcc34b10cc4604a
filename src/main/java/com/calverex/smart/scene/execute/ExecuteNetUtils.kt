/*
 * Inspects the capabilities of the active network to answer two questions: whether it is Wi-Fi,
 * and whether it claims internet access that has not been validated. Both checks return false when
 * the connectivity service, the network-state permission, the active network or its capabilities
 * are unavailable.
 */
package com.calverex.smart.scene.execute

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

/**
 * 网络状态判断
 */
object ExecuteNetUtils {
    /**
     * 是否已连接网络但不能上外网
     */
    fun isConnectedButNoInternet(context: Context): Boolean {
        // A missing or differently typed system service yields false, not an exception.
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        // The permission is checked before querying, and a SecurityException from either query
        // still falls back to false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        val network = try {
            cm.activeNetwork
        } catch (_: SecurityException) {
            null
        } ?: return false

        val caps = try {
            cm.getNetworkCapabilities(network)
        } catch (_: SecurityException) {
            null
        } ?: return false

        val hayInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val validated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        // True only for INTERNET present with VALIDATED absent. A validated network gives false,
        // and so does a network without INTERNET.
        return hayInternet && !validated
    }

    /**
     * Follows the same guard sequence as isConnectedButNoInternet, but only tests the transport.
     */
    fun isConnectedViaWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        val network = try {
            cm.activeNetwork
        } catch (_: SecurityException) {
            null
        } ?: return false
        val caps = try {
            cm.getNetworkCapabilities(network)
        } catch (_: SecurityException) {
            null
        } ?: return false
        // Validation is not considered, so an unvalidated Wi-Fi network still returns true.
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
