package com.calverex.smart.android.ble.api;

/** A BLE scan response that also hears the scan start and stop. */
public interface ThingBleScanResponse extends BleScanResponse {
    void onScanStart();

    void onScanStop(String msg);
}
