package com.calverex.smart.activator.ui.kit.utils

import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * Bluetooth checks of the pairing screens.
 */
object BluetoothUtils {
    /** The phone has a Bluetooth adapter and it is switched on. */
    @JvmStatic
    fun checkBLEEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return manager?.adapter?.isEnabled == true
    }
}
