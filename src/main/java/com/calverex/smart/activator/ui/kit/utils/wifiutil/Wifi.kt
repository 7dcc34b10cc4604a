/*
 * Caches the SSID of the connected Wi-Fi network and passes connection changes on to registered
 * callbacks. The object acts as WifiReceiver's listener, wired in init from the object
 * initializer. The receiver is registered with the application when the first callback is added
 * and unregistered when the last one is removed. While it is registered, broadcasts keep
 * currentSsid fresh: a connect re-reads it from WifiManager, a disconnect clears it, and both
 * notify the callbacks. Without the receiver, getCurrentSsid refreshes the cache when it is empty
 * or more than 10 seconds old. The object also looks up the current network's scan capabilities to
 * decide whether a password is needed and its minimum length.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.provider.Settings
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.ThingSdk
import java.util.concurrent.CopyOnWriteArrayList

object Wifi : WifiReceiver.DefaultOnReceiveBroadcastListener() {
    /**
     * A copy-on-write list lets dispatch loops run while callbacks add or remove themselves
     * without a ConcurrentModificationException.
     */
    private val mWifiCallbacks: CopyOnWriteArrayList<WifiCallback> = CopyOnWriteArrayList()
    /**
     * Holds the SSID without quotes, where "" means not connected or unknown; it is null only
     * before the first refresh.
     */
    private var currentSsid: String? = null
    /**
     * Wall-clock milliseconds of the last refresh, used for the 10-second staleness check in
     * getCurrentSsid.
     */
    private var lastSsidQueryTime: Long = 0
    private val mReceiver = WifiReceiver()
    private var mApplication: Application? = null
    private var mLastConnectWifi: String? = null
    /**
     * Keeps the receiver registered at most once and makes sure it is unregistered only after it
     * was registered.
     */
    private var hasRegisterRecevier = false
    private const val UNKNOWN_SSID = "<unknown ssid>"
    const val EMPTY_SSID = ""

    /**
     * Runs on first access to the object, so the receiver already has its listener before any
     * callback can register it.
     */
    init {
        init()
    }

    /**
     * Each callback receives getCurrentSsid(), which re-reads WifiManager itself if the cache is
     * empty.
     */
    private fun dispatchWifiChanged() {
        for (wifiCallback in mWifiCallbacks) {
            wifiCallback.onWifiChanged(getCurrentSsid())
        }
    }

    private fun dispatchWifiConnectSuccess() {
        // Fires only when mLastConnectWifi is non-empty and equals the current SSID, then resets
        // it to "" so that each target is reported once.
        if (getCurrentSsid() == mLastConnectWifi && mLastConnectWifi != "") {
            for (wifiCallback in mWifiCallbacks) {
                wifiCallback.onWifiConnectSuccess(mLastConnectWifi!!)
            }
            mLastConnectWifi = ""
        }
    }

    private val application: Application
        get() {
            // Falls back to the SDK's application when init has not stored one.
            return mApplication ?: ThingSdk.getApplication()!!
        }

    /**
     * Returns the capabilities string of the scan entry for the connected SSID, such as
     * "[WPA2-PSK-CCMP][ESS]". It returns "" when no scan entry matches or when the location
     * permission is missing.
     */
    private val wifiSecurityType: String
        get() {
            return try {
                val manager =
                    ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // The platform wraps UTF-8 SSIDs in double quotes; the scan lists them without.
                val ssid = manager.connectionInfo.ssid.trim().removeSurrounding("\"")
                val scanResults: List<ScanResult> = manager.scanResults
                // An exact or a trimmed scan SSID both count as a match, and the first match wins
                // when several access points share the name.
                scanResults.filter { it.SSID == ssid || it.SSID.trim() == ssid }.firstOrNull()?.capabilities ?: ""
            } catch (e: SecurityException) {
                loge("------ getWifiSecurityType: no location permission ")
                return ""
            }
        }


    val isEnabled: Boolean
        get() {
            return (ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.isWifiEnabled!!
        }

    /**
     * Covers Wi-Fi on/off, connect/disconnect, supplicant state and scan-complete broadcasts, all
     * delivered to WifiReceiver.onReceive.
     */
    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        application.registerReceiver(mReceiver, filter)
        hasRegisterRecevier = true
    }

    private fun unRegisterReceiver() {
        application.unregisterReceiver(mReceiver)
        hasRegisterRecevier = false
    }

    /**
     * Produces "" unless the supplicant state is COMPLETED and an SSID is reported; the platform
     * placeholder "<unknown ssid>" also becomes "". It records the query time on every call, even
     * when the result is empty.
     */
    private fun updateSsidCache(): String {
        val manager =
            ThingSdk.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val info = manager?.connectionInfo
        currentSsid = if (info == null || TextUtils.isEmpty(info.ssid) || info.supplicantState != SupplicantState.COMPLETED) {
            ""
        } else {
            var ssid = info.ssid

            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                // The regex strips only one leading and one trailing quote, so quotes inside the
                // name are kept. For example, "\"Home\"" becomes Home.
                ssid = ssid.replace(Regex("^\"|\"$"), "")
            }
            if (UNKNOWN_SSID == ssid) "" else ssid
        }
        L.d("WifiReceiver", "updateSsidCache currentSsid：$currentSsid")
        lastSsidQueryTime = System.currentTimeMillis()
        return currentSsid ?: ""
    }

    fun addWifiCallback(wifiCallback: WifiCallback) {
        mWifiCallbacks.add(wifiCallback)
        // The receiver is registered on the first add only, and later adds just join the list.
        if (!hasRegisterRecevier) {
            registerReceiver()
        }
    }

    fun forceUpdateCurrentSsid(): String {
        // Refreshes the cache even when Wi-Fi is off or the cache is recent.
        currentSsid = updateSsidCache()
        L.d("WifiReceiver", "forceUpdateCurrentSsid currentSsid：$currentSsid")
        return currentSsid ?: ""
    }

    fun getCurrentSsid(): String {
        // When Wi-Fi is off the result is "" and the cache is left untouched.
        if (!isEnabled) {
            return ""
        } else {
            if (TextUtils.isEmpty(currentSsid)) {
                L.i("WifiReceiver", "currentSsid is null, updateSsidCache")
                currentSsid = updateSsidCache()
            } else if (System.currentTimeMillis() - lastSsidQueryTime > 10000 && !hasRegisterRecevier) {
                L.i("WifiReceiver", "currentSsid is not null, but lastSsidQueryTime > 10000, updateSsidCache")
                currentSsid = updateSsidCache()
            }
        }
        L.d("WifiReceiver", "getCurrentSsid currentSsid：$currentSsid")
        return currentSsid ?: ""
    }

    /* 获取wifi的密码最小长度 */
    val passwordMinLength: Int
        get() = if (wifiSecurityType.contains("WPA3-PSK") || wifiSecurityType.contains("WPA2-PSK") || wifiSecurityType.contains(
                "WPA-PSK"
            )
        ) {
            // Gives 8 for the WPA3, WPA2 or WPA PSK markers and 0 otherwise; each contains check
            // evaluates wifiSecurityType again.
            8
        } else {
            0
        }

    fun init() {
        // The null check makes repeated init calls do nothing after the first.
        if (mApplication == null) {
            L.d("WifiReceiver", "init")
            mApplication = ThingSdk.getApplication()
            mReceiver.setOnReceiveBroadcastListener(this)
        }
    }

    fun needPassword(capability: String = wifiSecurityType): Boolean {
        // Any listed marker means a password is needed, so "[ESS]" or "" (no scan match or no
        // permission) gives false.
        return capability.contains("WEP") || capability.contains("WPA") || capability.contains("PSK") || capability.contains("EAP") || capability.contains("SAE") || capability.contains(
            "WAPI"
        )
    }

    override fun onWifiConnected() {
        L.i("WifiReceiver", "onWifiConnected")
        // The cache is refreshed before both dispatches, so the callbacks and the success check
        // see the new SSID.
        updateSsidCache()
        dispatchWifiChanged()
        dispatchWifiConnectSuccess()
    }

    override fun onWifiDisConnected() {
        L.i("WifiReceiver", "onWifiDisConnected")
        // dispatchWifiChanged then calls getCurrentSsid, which sees the empty cache and re-reads
        // WifiManager.
        currentSsid = ""
        dispatchWifiChanged()
    }

    override fun onWifiScanResult() {
    }

    fun openWifiSetting() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The settings screen opens only if some activity resolves the intent, and NEW_TASK is set
        // because it is started from the application context.
        if (intent.resolveActivity(application.packageManager) != null) {
            application.startActivity(intent)
        }
    }

    fun removeWifiCallback(wifiCallback: WifiCallback) {
        // Removing a callback that is not in the list changes nothing, but the receiver is still
        // unregistered if the list is empty.
        mWifiCallbacks.remove(wifiCallback)

        // 集合为0时，移除广播。
        if (mWifiCallbacks.isEmpty() && hasRegisterRecevier) {
            unRegisterReceiver()
        }
    }

    interface WifiCallback {
        /**
         * Every method has an empty default body, so implementers override only the events they
         * need.
         */
        fun onWifiChanged(ssid: String) {
        }

        fun onWifiConnectFail(ssid: String) {
        }

        fun onWifiConnectSuccess(ssid: String) {
        }
    }
}
