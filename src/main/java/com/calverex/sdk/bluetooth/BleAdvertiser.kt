/*
 * Keeps at most one advertisement of its own running. startAdvertise stops the previous one,
 * starts a non-connectable low-latency advertisement, and schedules its stop on the main thread
 * after sendTime milliseconds.
 */
package com.calverex.sdk.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.os.Handler
import android.os.Looper

/**
 * The phone's BLE advertiser: a packet goes out as manufacturer-specific data under the channel
 * type as its id, and advertising stops when its time is up (a new packet replaces the one before).
 */
class BleAdvertiser private constructor() : BleAdvertiseManager {
    private val handler = Handler(Looper.getMainLooper())
    private var current: AdvertiseCallback? = null

    @SuppressLint("MissingPermission")
    override fun startAdvertise(type: Int, data: ByteArray, sendTime: Int, callback: BleAdvertiseManager.IResultCallback?) {
        val advertiser = BluetoothAdapter.getDefaultAdapter()?.bluetoothLeAdvertiser
        // With no adapter or LE advertiser, the caller gets onError and any advertisement already
        // running keeps going.
        if (advertiser == null) {
            callback?.onError("BLE advertising is not available")
            return
        }
        // Stopping first also drops the earlier packet's pending stop task, so that task cannot
        // cut the new packet short.
        stop()
        val advertiseCallback = object : AdvertiseCallback() {
            override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
                callback?.onSuccess()
            }

            override fun onStartFailure(errorCode: Int) {
                callback?.onError("advertising failed: $errorCode")
            }
        }
        // Kept so that stop can pass the same callback to stopAdvertising, which names the
        // advertisement by it.
        current = advertiseCallback
        advertiser.startAdvertising(
            AdvertiseSettings.Builder().setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY).setConnectable(false).build(),
            AdvertiseData.Builder().addManufacturerData(type, data).build(), advertiseCallback
        )
        // For example, sendTime 500 stops advertising half a second later. onSuccess only means
        // that advertising began.
        handler.postDelayed({ stop() }, sendTime.toLong())
    }

    @SuppressLint("MissingPermission")
    private fun stop() {
        // The handler only ever holds the scheduled stop, so clearing all of its tasks cancels
        // just that.
        handler.removeCallbacksAndMessages(null)
        current?.let { BluetoothAdapter.getDefaultAdapter()?.bluetoothLeAdvertiser?.stopAdvertising(it) }
        current = null
    }

    companion object {
        private val instance = BleAdvertiser()

        @JvmStatic
        fun getInstance(): BleAdvertiser = instance
    }
}
