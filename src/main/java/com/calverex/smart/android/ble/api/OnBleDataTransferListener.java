package com.calverex.smart.android.ble.api;

/** Data a BLE device sends on its transfer channel: the channel number, the length, the payload. */
public interface OnBleDataTransferListener {
    void onReceive(byte[] bytes);
}
