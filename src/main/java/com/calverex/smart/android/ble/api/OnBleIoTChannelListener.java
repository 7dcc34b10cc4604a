package com.calverex.smart.android.ble.api;

/** A request that a BLE device sent on its IoT channel. */
public interface OnBleIoTChannelListener {
    void onReceive(String devId, DevIotDataBean data);
}
