/*
 * Turns Wi-Fi system broadcasts into calls on a single OnReceiveBroadcastListener. onReceive tests
 * the action in turn: a Wi-Fi state change maps EXTRA_WIFI_STATE to one of four enabled/disabled
 * callbacks, and a network state change reports connected or disconnected from the NetworkInfo
 * extra. A supplicant change forwards the new SupplicantState, and a completed scan calls
 * onWifiScanResult only when the results were updated. Callers register the receiver with the
 * matching actions, and while no listener is set every broadcast is dropped.
 * DefaultOnReceiveBroadcastListener supplies empty bodies so subclasses override only the events
 * they want.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.net.wifi.WifiManager.EXTRA_NETWORK_INFO
import android.net.wifi.WifiManager.EXTRA_NEW_STATE
import android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION
import android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
import android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION
import android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION
import com.calverex.smart.android.common.utils.L

class WifiReceiver : BroadcastReceiver() {
    /**
     * There is only one listener, and setting another replaces it.
     */
    private var mListener: OnReceiveBroadcastListener? = null
    override fun onReceive(context: Context, intent: Intent) {
        if (WIFI_STATE_CHANGED_ACTION == intent.action) {
            // A missing extra defaults to 0, which equals WifiManager.WIFI_STATE_DISABLING, so it
            // is reported as disabling.
            val wifiState = intent.getIntExtra(
                WifiManager.EXTRA_WIFI_STATE,
                0
            )
            // WIFI_STATE_UNKNOWN and any other value fall into else and produce no callback.
            when (wifiState) {
                WifiManager.WIFI_STATE_DISABLING -> {
                    L.d(TAG, "wifi disabling")
                    mListener?.onWifiDisabling()
                }

                WifiManager.WIFI_STATE_DISABLED -> {
                    L.d(TAG, "wifi disabled")
                    mListener?.onWifiDisabled()
                }

                WifiManager.WIFI_STATE_ENABLING -> {
                    L.d(TAG, "wifi enabling")
                    mListener?.onWifiEnabling()
                }

                WifiManager.WIFI_STATE_ENABLED -> {
                    L.d(TAG, "wifi enabled")
                    mListener?.onWifiEnabled()
                }

                else -> {}
            }
        } else if (NETWORK_STATE_CHANGED_ACTION == intent.action) {
            val netInfo = intent.getParcelableExtra<NetworkInfo>(EXTRA_NETWORK_INFO)
            // A null extra or states such as CONNECTING match neither branch, so no callback runs.
            if (NetworkInfo.State.DISCONNECTED == netInfo?.state) {
                L.d(TAG, "wifi disconnected")
                mListener?.onWifiDisConnected()
            } else if (NetworkInfo.State.CONNECTED == netInfo?.state) {
                L.d(TAG, "wifi connected")
                mListener?.onWifiConnected()
            }
        } else if (SUPPLICANT_STATE_CHANGED_ACTION == intent.action) {
            val netNewState = intent.getParcelableExtra<SupplicantState>(EXTRA_NEW_STATE)
            L.d(TAG, "netNewState: $netNewState")
            // A missing state extra is not forwarded.
            if (netNewState != null) {
                mListener?.onWifiEnterNewState(netNewState)
            }
        } else if (SCAN_RESULTS_AVAILABLE_ACTION == intent.action) {
            // When a scan fails or returns only cached results, the extra is false and the
            // listener is not called.
            if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
                mListener?.onWifiScanResult()
            }
        }
    }

    fun setOnReceiveBroadcastListener(listener: OnReceiveBroadcastListener) {
        // Must be called before broadcasts arrive, or they are dropped; Wi-Fi does this in its
        // init.
        mListener = listener
    }

    interface OnReceiveBroadcastListener {
        fun onWifiScanResult()
        fun onWifiDisabling()
        fun onWifiDisabled()
        fun onWifiEnabling()
        fun onWifiEnabled()
        fun onWifiConnected()
        fun onWifiDisConnected()
        fun onWifiEnterNewState(newState: SupplicantState)
    }

    /**
     * Open, so a subclass, such as the Wi-Fi object, can override just the events it handles.
     */
    open class DefaultOnReceiveBroadcastListener : OnReceiveBroadcastListener {
        override fun onWifiScanResult() {
        }

        override fun onWifiDisabling() {
        }

        override fun onWifiDisabled() {
        }

        override fun onWifiEnabling() {
        }

        override fun onWifiEnabled() {
        }

        override fun onWifiConnected() {
        }

        override fun onWifiDisConnected() {
        }

        override fun onWifiEnterNewState(newState: SupplicantState) {
        }
    }

    companion object {
        /**
         * Used as the log tag for every state message in onReceive.
         */
        const val TAG = "WifiReceiver"
    }
}
