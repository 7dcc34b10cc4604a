/*
 * Starts the monitor on the application and registers one listener twice. It sends a Bluetooth-off
 * broadcast and a location-providers-changed broadcast, then calls onDestroy and sends
 * Bluetooth-off again. Each callback is recorded as the state's moduleType and its class's simple
 * name. One entry per broadcast before onDestroy and none after shows that the duplicate
 * registration is not called twice and that onDestroy stops delivery.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.calverex.smart.api.MicroContext

/** The pairing screens hear Bluetooth and location switching, once per listener, until onDestroy. */
@RunWith(RobolectricTestRunner::class)
class HardwareModuleStateManagerTest {
    @Test
    fun listenersHearBluetoothAndLocationChangesUntilDestroyed() {
        val context = RuntimeEnvironment.getApplication()
        MicroContext.init(context)
        val heard = mutableListOf<String>()
        val listener = object : HardwareModuleStateListener {
            override fun onHardwareModuleStateChanged(state: HardwareModuleState) {
                heard += "${state.moduleType} ${state::class.simpleName}"
            }
        }
        HardwareModuleStateManager.initializeAndStart(context)
        HardwareModuleStateManager.registerModuleStateCallback(listener)
        HardwareModuleStateManager.registerModuleStateCallback(listener)
        val bluetoothOff = Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
        context.sendBroadcast(bluetoothOff)
        context.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        // Robolectric delivers broadcasts on the main looper, so it is drained before onDestroy,
        // or neither broadcast would be heard.
        shadowOf(Looper.getMainLooper()).idle()
        HardwareModuleStateManager.onDestroy()
        // Sent and drained after onDestroy, so any entry it produced would break the expected
        // list.
        context.sendBroadcast(bluetoothOff)
        shadowOf(Looper.getMainLooper()).idle()
        // Entries follow the broadcast order: the Bluetooth change first, then location.
        assertEquals(listOf("101 Closed", "100 Unavailable"), heard)
    }
}
