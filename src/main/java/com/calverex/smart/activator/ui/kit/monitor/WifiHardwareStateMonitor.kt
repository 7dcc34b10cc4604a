/*
 * Watches Wi-Fi and connectivity broadcasts through a receiver while started, and turns its
 * connect, disconnect, enable and disable callbacks into HardwareModuleState values for one
 * listener. start creates the receiver once and registers it for five actions. setListener stores
 * the listener and attaches one fixed callback object. That callback reads mListener at each
 * event, so a later setListener redirects events without registering again.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import com.calverex.smart.activator.ui.kit.utils.wifiutil.WifiReceiver

/**
 * Wifi state monitor
 * @property context Context
 */
internal class WifiHardwareStateMonitor(val context: Context) : IHardwareModuleStateMonitor {
    private var mWifiStateReceiver: WifiReceiver? = null
    private var mListener: HardwareModuleStateListener? = null

    /**
     * Connected, disconnected and enabled events ask the helper for the current Wi-Fi state. A
     * disabled event reports Closed directly, with no lookup.
     */
    private val mWifiReceiverCallback: WifiReceiver.DefaultOnReceiveBroadcastListener = object : WifiReceiver.DefaultOnReceiveBroadcastListener() {
        override fun onWifiConnected() {
            super.onWifiConnected()
            logi("onWifiConnected")
            mListener?.onHardwareModuleStateChanged(AutoScanActivatorHelper.obtainWifiState(context))
        }

        override fun onWifiDisConnected() {
            super.onWifiDisConnected()
            logi("onWifiDisConnected")
            mListener?.onHardwareModuleStateChanged(AutoScanActivatorHelper.obtainWifiState(context))
        }

        override fun onWifiDisabled() {
            super.onWifiDisabled()
            logi("onWifiDisabled")
            // 102: wifi module type
            mListener?.onHardwareModuleStateChanged(HardwareModuleState.Closed.apply {
                moduleType = 102
            })
        }

        override fun onWifiEnabled() {
            super.onWifiEnabled()
            logi("onWifiEnabled")
            mListener?.onHardwareModuleStateChanged(AutoScanActivatorHelper.obtainWifiState(context))
        }
    }

    override fun setListener(listener: HardwareModuleStateListener) {
        mListener = listener
        // The listener is kept even if the receiver does not exist yet, but the callback is only
        // attached to an existing receiver, so call start first.
        mWifiStateReceiver?.setOnReceiveBroadcastListener(mWifiReceiverCallback)
    }

    override fun start() {
        if (mWifiStateReceiver == null) {
            mWifiStateReceiver = WifiReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(mWifiStateReceiver, intentFilter)
    }

    override fun stop() {
        // The receiver stays in the field after unregistering, ready for the next start.
        mWifiStateReceiver?.let { context.unregisterReceiver(it) }
    }
}
