package com.calverex.smart.android.ble.api;

/** A BLE device's link changed: status "CONNECTED" or "DISCONNECTED". */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String devId, String status);
}
