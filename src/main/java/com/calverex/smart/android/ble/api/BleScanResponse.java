package com.calverex.smart.android.ble.api;

/** Hears each device that a BLE scan finds. */
public interface BleScanResponse {
    void onResult(ScanDeviceBean bean);
}
