package com.calverex.smart.android.ble.api;

/** Data that a BLE device sent back over the transparent channel. */
public interface OnBleToDeviceListener {
    void onReceivedData(String devId, DeviceDataBean bean);
}
