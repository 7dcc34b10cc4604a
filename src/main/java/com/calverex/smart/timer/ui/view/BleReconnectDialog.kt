/*
 * Shows a dialog saying the BLE device is offline; its positive button asks the SDK to connect
 * this devId.
 */
package com.calverex.smart.timer.ui.view

import android.app.Activity
import android.app.AlertDialog
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.ui.R

/** Tells that the BLE device is not connected and offers to connect it. */
class BleReconnectDialog(private val activity: Activity, private val devId: String) {
    private var dialog: AlertDialog? = null

    fun showReconnectDialog() {
        // Keeps a second dialog from stacking on one still showing.
        if (dialog?.isShowing == true) return
        // A fresh dialog is built each time; the reconnect button makes a new ThingTimerService
        // and connects only this device.
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.thing_alarm_ble_alarm_offline)
            .setPositiveButton(R.string.thing_alarm_ble_alarm_reconnect) { _, _ ->
                ThingTimerService().connectBleDevice(listOf(BleConnectBuilder().setDevId(devId)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
