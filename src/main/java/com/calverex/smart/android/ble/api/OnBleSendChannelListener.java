package com.calverex.smart.android.ble.api;

/** The outcome of sending data over the BLE channel. */
public interface OnBleSendChannelListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
