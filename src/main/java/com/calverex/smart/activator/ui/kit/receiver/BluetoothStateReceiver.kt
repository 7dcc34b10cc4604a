package com.calverex.smart.activator.ui.kit.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper

/**
 * Bluetooth switched on or off: on reports the adapter's state as AutoScanActivatorHelper sees it,
 * off reports Closed (module 101). The passing states (turning on or off) are not reported.
 */
class BluetoothStateReceiver : BroadcastReceiver() {
    private var listener: HardwareModuleStateListener? = null

    fun setBluetoothModuleStateChangeListener(listener: HardwareModuleStateListener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON ->
                listener?.onHardwareModuleStateChanged(AutoScanActivatorHelper.obtainBluetoothState(context))
            BluetoothAdapter.STATE_OFF ->
                listener?.onHardwareModuleStateChanged(HardwareModuleState.Closed.apply {
                    moduleType = HardwareModuleState.MODULE_BLUETOOTH
                })
        }
    }
}
