/*
 * Forwards each location-provider change to one listener as the current location state, read fresh
 * through AutoScanActivatorHelper rather than taken from the intent.
 */
package com.calverex.smart.activator.ui.kit.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper

/**
 * Location providers switched on or off: reports the location state (module 100).
 */
class GpsLocationReceiver : BroadcastReceiver() {
    /**
     * Null until set, and settable back to null; while it is null, broadcasts are dropped.
     */
    private var listener: HardwareModuleStateListener? = null

    fun setLocationModuleStateChangeListener(listener: HardwareModuleStateListener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored, so the receiver can be registered with a wider filter.
        if (intent.action != LocationManager.PROVIDERS_CHANGED_ACTION) return
        listener?.onHardwareModuleStateChanged(AutoScanActivatorHelper.obtainLocationState(context))
    }
}
