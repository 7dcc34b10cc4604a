/*
 * Checks the connected SSID once a second through plugin.mainHandler. It answers true on a match,
 * or false once 15 s have passed since startTime.
 */
package com.syretra.seven_tech_tuya

import android.net.wifi.WifiManager
import io.flutter.plugin.common.MethodChannel

internal class WifiSsidPoll(
    private val wifiManager: WifiManager,
    private val ssid: String,
    private val result: MethodChannel.Result,
    private val startTime: Long,
    private val plugin: SevenTechTuyaPlugin,
) : Runnable {
    override fun run() {
        // Quotes are stripped because WifiManager reports SSIDs wrapped in them; null connection
        // info never matches.
        val current = wifiManager.connectionInfo?.ssid?.replace("\"", "")
        if (current == ssid) {
            result.success(true)
            return
        }
        // Time is checked only after a mismatch, so a match at the deadline still answers true.
        if (System.currentTimeMillis() - startTime >= 15_000) {
            result.success(false)
            return
        }
        plugin.mainHandler.postDelayed(this, 1_000)
    }
}
