/*
 * Runs one Wi-Fi scan at a time for every registered listener. startScan drops any earlier waiting
 * receiver, registers a new one for the scan-results broadcast and asks the radio to scan. When
 * the results arrive, or at once if the radio refuses, deliver reads the cached results, maps them
 * to WifiScanBean and posts them to all listeners on the main thread. pending and pendingContext
 * are the shared state that release and stopScan clear.
 */
package com.calverex.smart.android.common.scanhelper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.api.IThingDataCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The phone's Wi-Fi scan for the pairing pages: startScan asks the radio for a scan and hands each
 * listener the networks it lists, on the main thread.
 */
object SmartWifiScanManager {
    /**
     * Copy-on-write, so listeners can be added or removed while a delivery iterates over them;
     * addIfAbsent keeps one entry per listener.
     */
    private val listeners = CopyOnWriteArrayList<IThingDataCallback<List<WifiScanBean>>>()
    private val main = Handler(Looper.getMainLooper())
    private var pending: BroadcastReceiver? = null
    private var pendingContext: Context? = null

    fun addWifiScanListener(listener: IThingDataCallback<List<WifiScanBean>>) {
        listeners.addIfAbsent(listener)
    }

    fun removeWifiScanListener(listener: IThingDataCallback<List<WifiScanBean>>) {
        listeners.remove(listener)
    }

    fun startScan(context: Context) {
        val app = context.applicationContext
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        release()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                // A receiver that is no longer pending, because a newer scan replaced it or
                // stopScan released it, ignores a broadcast that still reaches it.
                if (pending !== this) return
                // Unregisters before delivering, so each scan delivers only once.
                release()
                deliver(app)
            }
        }
        pending = receiver
        pendingContext = app
        app.registerReceiver(receiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        @Suppress("DEPRECATION")
        val started = wifi.startScan()
        // When the radio refuses to scan, listeners still get an answer: the last cached results,
        // delivered at once.
        if (!started) {
            release()
            deliver(app)
        }
    }

    private fun deliver(context: Context) {
        val found = networks(context).map {
            val caps = it.capabilities.orEmpty()
            // A network counts as needing a password when its capabilities mention WPA, WEP, SAE
            // or PSK, so "[ESS]" alone is open. calculateSignalLevel with 5 levels yields 0 to 4.
            WifiScanBean(it.SSID, caps.contains("WPA") || caps.contains("WEP") || caps.contains("SAE") || caps.contains("PSK"),
                band(it), WifiManager.calculateSignalLevel(it.level, 5))
        }
        main.post { listeners.forEach { it.onSuccess(found) } }
    }

    /** Results of a scan asked for before are not handed on. */
    fun stopScan() {
        release()
        // Also drops deliveries already posted to the main thread but not yet run.
        main.removeCallbacksAndMessages(null)
    }

    private fun release() {
        // Unregisters through the same context the receiver was registered on.
        pending?.let { pendingContext?.unregisterReceiver(it) }
        pending = null
    }

    /** Whether the scan lists the network on that band (1: 2.4 GHz, 2: 5 GHz). */
    fun determineWifiType(context: Context, ssid: String?, type: Int): Boolean =
        networks(context).any { it.SSID == ssid && band(it) == type }

    /**
     * Networks without an SSID are left out, both from deliveries and from determineWifiType.
     */
    private fun networks(context: Context): List<ScanResult> =
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).scanResults.orEmpty()
            .filter { !it.SSID.isNullOrEmpty() }

    /**
     * Anything above 4900 MHz counts as band 2: 2437 MHz gives 1, and 5180 MHz gives 2.
     */
    private fun band(result: ScanResult) = if (result.frequency > 4900) 2 else 1
}
