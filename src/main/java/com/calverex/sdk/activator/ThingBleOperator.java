/*
 * Scans for BLE devices in reach inside ActivatorBusiness.run. Once a second it walks
 * VirtualDevice.nearby() and builds a ScanDeviceBean for each BLE device without a devId, caches
 * it in BleDeviceCache and posts it to the response. A scan generation counter ties each loop to
 * its start call, so stopLeScan or a newer startLeScan ends the older loop and drops its queued
 * results.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.BleConfigType;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;

import java.util.HashSet;
import java.util.Set;

import virtualdevices.VirtualDevice;

/**
 * BLE scanning: reports each unpaired BLE device in reach (the device stand-in stands for the
 * radio and the devices' adverts), once a second until the scan's timeout or stopLeScan.
 */
public final class ThingBleOperator implements IThingBleOperator {
    private static final ThingBleOperator INSTANCE = new ThingBleOperator();
    /**
     * Generation of the current scan. Each start and each stop increments it, and a loop runs only
     * while it still equals the id it took.
     */
    private volatile int scan;

    public static ThingBleOperator getInstance() {
        return INSTANCE;
    }

    @Override
    public void startLeScan(LeScanSetting setting, BleScanResponse response) {
        int id = ++scan;
        // The timeout is added to milliseconds; a timeout of 5000 gives about five one-second
        // passes.
        long end = System.currentTimeMillis() + setting.getTimeout();
        ActivatorBusiness.run(() -> {
            Set<String> seen = new HashSet<>();
            while (scan == id && System.currentTimeMillis() < end) {
                for (VirtualDevice device : VirtualDevice.nearby()) {
                    // With the repeat filter, seen.add is false for a mac already reported, so
                    // each mac comes once per scan. Without the filter, a device is reported on
                    // every pass.
                    if (device.ble && device.devId() == null && (!setting.isRepeatFilter() || seen.add(device.mac))) {
                        ScanDeviceBean bean = new ScanDeviceBean();
                        bean.setUuid(device.uuid);
                        bean.setName(device.name);
                        bean.setProductId(device.productId);
                        bean.setMac(device.mac);
                        bean.setAddress(device.mac);
                        bean.setDeviceType(device.wifi ? 2 : 1);
                        bean.setCapability(device.wifi ? 256 : 0);
                        bean.setProviderName(BleConfigType.PROVIDER_SINGLE_BLE.getType());
                        bean.setConfigType((device.wifi ? BleConfigType.CONFIG_TYPE_WIFI : BleConfigType.CONFIG_TYPE_SINGLE).getType());
                        com.calverex.sdk.bluetooth.BleDeviceCache.getInstance().put(bean);
                        ActivatorBusiness.MAIN.post(() -> {
                            // Checked again when the post runs, so results queued before a stop
                            // are not delivered.
                            if (scan == id) {
                                response.onResult(bean);
                            }
                        });
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
    }

    @Override
    public void stopLeScan() {
        scan++;
    }
}
