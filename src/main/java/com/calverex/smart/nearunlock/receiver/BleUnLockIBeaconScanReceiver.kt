/*
 * Handles broadcasts from a PendingIntent-based Bluetooth LE scan, plus a cancel-notification
 * action. onReceive reads the scan result list and takes the iBeacon manufacturer data from each
 * record. It converts that data to a UUID and passes it to dealNearUnlock. dealNearUnlock maps the
 * UUID to a local device id, checks the device's settings and a per-device dealing flag, and then
 * queues the device for BleNearUnlockService.
 */
package com.calverex.smart.nearunlock.receiver

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.nearunlock.beacon.BeaconCapacityManagement
import com.calverex.smart.nearunlock.manager.FindNotifyInstance
import com.calverex.smart.nearunlock.service.BleNearUnlockService
import com.calverex.smart.nearunlock.util.LockGeoFenceUtil
import com.calverex.smart.nearunlock.util.ScanFilterUtil
import com.calverex.smart.nearunlock.util.SettingValues

class BleUnLockIBeaconScanReceiver : BroadcastReceiver() {
    
    companion object {
        private const val TAG = "Geofence"
        /**
         * onReceive checks this action first. An intent carrying it only closes the find
         * notification and skips all scan handling.
         */
        const val ACTION_CANCEL_NOTIFY = "CANCEL_NOTIFY"
    }
    
    /**
     * Manage logic for near unlock.
     */
    private fun dealNearUnlock(ctx: Context, uuid : String?) {
        L.d(TAG, "dealNearUnlock. uuid: $uuid")
        // Null, empty or whitespace-only UUIDs are dropped before any device lookup.
        if (uuid == null || uuid.isBlank()) {
            L.w(TAG, "illegal uuid: $uuid")
            return
        }

        val localDevId = LockGeoFenceUtil.getLocalDevId(uuid)
        // An empty id means no local device is mapped to this UUID. In that case a rescan is
        // requested through BeaconCapacityManagement and the service is not started.
        if (TextUtils.isEmpty(localDevId)) {
            L.e(TAG, "not found device1, because not enter geofence, unbelievable. maybe user clear the data.")
            BeaconCapacityManagement.getInstance().rescan(ctx.applicationContext)
            return
        }
        // check if door can open.
        val settingValues = SettingValues.newInstance(localDevId)
        // When the settings do not allow the door to open, only this device's scan filter is
        // removed. Execution then continues to the dealing check and the service start below.
        if (!settingValues.isDoorAllowedOpen()) {
            L.e(TAG, "door has open once.")
            BeaconCapacityManagement.getInstance().removeScanFilterLogic(ctx.applicationContext, localDevId)
        }

        // Current device is already dealing ibeacon message, ignore.
        if (LockGeoFenceUtil.isDevNearUnlockInDealingStatus(localDevId)) {
            L.d(TAG, "device ibeacon is already received, now dealing status.")
            return
        }
        // The flag is set before enqueueing. A second beacon for the same device, such as two
        // results for one lock in a single batch, therefore returns at the check above instead of
        // queuing the work twice. Nothing in this class clears the flag.
        LockGeoFenceUtil.setDevInGeoFenceNearUnlockDealStatus(localDevId, true)
        val intent1 = Intent()
        intent1.putExtra("devId", localDevId)
        intent1.putExtra("type", "findDevice")
        BleNearUnlockService.enqueueWork(ctx, intent1)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        L.d(TAG, intent?.toString() ?: "intent = null")

        // Logic for user cancel near-unlock logic.
        if (TextUtils.equals(intent?.action, ACTION_CANCEL_NOTIFY)) {
            FindNotifyInstance.getInstance().closeNotify()
            return
        }

        // A missing error-code extra defaults to -1, which is treated as a successful batch. A
        // null intent yields null, which fails the -1 comparison, so nothing is processed.
        val intExtra = intent?.getIntExtra(BluetoothLeScanner.EXTRA_ERROR_CODE, -1)
        L.e(TAG, "receiver beacon")
        if (intExtra == -1) {
            @Suppress("UNCHECKED_CAST")
            val scanResultList =
                intent?.getSerializableExtra(BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT) as List<ScanResult?>?
            if (scanResultList.isNullOrEmpty()) {
                return
            }
            // Each result is handled on its own, so one batch can queue work for several devices.
            for (result in scanResultList) {
                L.d(TAG, "scanRecord info: ${result?.scanRecord.toString()}")
                // 76 (0x004C) is the manufacturer id used by iBeacon advertisements.
                val manufacturerData = result?.scanRecord?.getManufacturerSpecificData(76)
                if (manufacturerData != null) {
                    dealNearUnlock(context, ScanFilterUtil.manufacturerDataToUuid(manufacturerData))
                }
            }
        }
    }
}
