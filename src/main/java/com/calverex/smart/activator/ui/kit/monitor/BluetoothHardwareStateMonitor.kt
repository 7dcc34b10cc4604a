/*
 * Watches Bluetooth adapter on/off broadcasts while started and passes each change to a listener
 * through the receiver. start creates the receiver if needed and registers it. setListener hands
 * the listener to that receiver, so it must come after start; the manager follows this order.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter

import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.receiver.BluetoothStateReceiver

/**
 * Monitor the state of the bluetooth hardware module.
 * @property context Context
 */
internal class BluetoothHardwareStateMonitor(val context: Context) :
    IHardwareModuleStateMonitor {

    private var mBluetoothReceiver: BluetoothStateReceiver? = null

    /**
     * Set the state change listener for the bluetooth hardware module.
     */
    override fun setListener(listener: HardwareModuleStateListener) {
        // If start has not yet created the receiver, this call is silently lost.
        mBluetoothReceiver?.setBluetoothModuleStateChangeListener(listener)
    }

    override fun start() {
        // The receiver is created once and kept after stop, so a restart registers the same
        // instance again.
        if (mBluetoothReceiver == null) {
            mBluetoothReceiver = BluetoothStateReceiver()
        }
        context.registerReceiver(
            mBluetoothReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        )
    }

    override fun stop() {
        mBluetoothReceiver?.let { context.unregisterReceiver(it) }
    }
}
