/*
 * Runs a single low-latency BLE scan filtered on Matter service data. It decodes the discriminator
 * of each commissionable advertisement and reports it, with the device, to a
 * MatterBleScanListener. startScan stops any earlier scan, starts the platform scan and posts
 * timeoutTask on the main looper. stopScan cancels that task and stops the platform scan, so the
 * timeout and an explicit stop end the scan the same way, and neither notifies the listener. Both
 * methods synchronize on the enum.
 */
package com.calverex.sdk.matter.discover.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.matter.discover.ble.bean.ThingMatterLeBean;
import com.calverex.sdk.matterlib.MatterBleScanListener;
import com.calverex.smart.android.common.utils.L;

import java.util.Collections;

/**
 * Scans BLE for commissionable Matter devices: advertisements with service data of the Matter
 * service (0xFFF6: opcode, 12-bit discriminator with the version, vendor, product). One scan at a
 * time; it stops after the timeout or on stopScan.
 */
@SuppressLint("MissingPermission")
public enum ThingMatterBleScanManager {
    INSTANCE;

    private static final String TAG = "thing_matter BleScan";
    public static final ParcelUuid MATTER_SERVICE = ParcelUuid.fromString("0000FFF6-0000-1000-8000-00805F9B34FB");
    /** The app's own private service: a device that also advertises it is one of the app's own. */
    public static final ParcelUuid PRIVATE_SERVICE = ParcelUuid.fromString("0000FD50-0000-1000-8000-00805F9B34FB");

    /**
     * Uses the main looper, so the timeout fires even when startScan is called from a thread
     * without a looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The runnable is created once, so removeCallbacks removes exactly what postDelayed posted.
     */
    private final Runnable timeoutTask = this::stopScan;
    /**
     * Non-null only while a scan runs; stopScan treats null as nothing to stop.
     */
    private ScanCallback scanCallback;

    public synchronized void startScan(long timeout, MatterBleScanListener listener) {
        stopScan();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            // With no adapter, or no scanner because Bluetooth is off, the failure is reported
            // synchronously, and no scan or timeout is started.
            listener.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanRecord record = result.getScanRecord();
                byte[] data = record == null ? null : record.getServiceData(MATTER_SERVICE);
                // Opcode 0: a commissionable device.
                if (data == null || data.length < 3 || data[0] != 0) {
                    return;
                }
                // The two bytes are read little-endian and kept to the low 12 bits. For example,
                // data[1] 0x34 and data[2] 0xF1 give 0xF134, masked to 0x134, which is 308; the
                // upper four bits of byte 2, the version, are dropped.
                int discriminator = ((data[1] & 0xFF) | (data[2] & 0xFF) << 8) & 0xFFF;
                ThingMatterLeBean leBean = new ThingMatterLeBean();
                // Only the private flag is set here; deviceType and featureInfo keep their
                // defaults.
                leBean.setThingMatter(record.getServiceData(PRIVATE_SERVICE) != null);
                ScanLeBean scanLeBean = new ScanLeBean();
                scanLeBean.device = result.getDevice();
                scanLeBean.parseObject = leBean;
                // Each matching advertisement is reported, so one device can be reported many
                // times; nothing here removes duplicates.
                listener.onDeviceFound(scanLeBean, discriminator);
            }

            @Override
            public void onScanFailed(int errorCode) {
                listener.onScanFailed(errorCode);
            }
        };
        // The empty data pattern matches any advertisement that carries Matter service data,
        // whatever its bytes; the checks in onScanResult do the real filtering.
        ScanFilter filter = new ScanFilter.Builder().setServiceData(MATTER_SERVICE, new byte[0]).build();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        L.i(TAG, "startScan timeout " + timeout);
        scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
        // The timeout is in milliseconds, as postDelayed takes it.
        handler.postDelayed(timeoutTask, timeout);
    }

    public synchronized void stopScan() {
        handler.removeCallbacks(timeoutTask);
        if (scanCallback == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null) {
            // If Bluetooth went off during the scan, the scanner is null and the platform scan is
            // not stopped here, but the callback is still dropped.
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }
}
