/*
 * Watches location provider change broadcasts while started and passes each change to a listener
 * through the receiver. start creates the receiver if needed and registers it for
 * PROVIDERS_CHANGED_ACTION. setListener only reaches an existing receiver, so it must follow
 * start.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager

import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.receiver.GpsLocationReceiver

/**
 * The location hardware state monitor.
 * @property context Context
 */
internal class LocationHardwareStateMonitor(val context: Context) :
    IHardwareModuleStateMonitor {
    private var mLocationStateReceiver: GpsLocationReceiver? = null

    override fun setListener(listener: HardwareModuleStateListener) {
        // Before the first start the receiver is null and the listener is dropped.
        mLocationStateReceiver?.setLocationModuleStateChangeListener(listener)
    }

    override fun start() {
        if (mLocationStateReceiver == null) {
            mLocationStateReceiver = GpsLocationReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // The same receiver object is reused on every start, because stop does not clear the
        // field.
        context.registerReceiver(mLocationStateReceiver, intentFilter)
    }

    override fun stop() {
        mLocationStateReceiver?.let { context.unregisterReceiver(it) }
    }

}
