package com.calverex.smart.android.ble.api;

/** A file sent on a BLE device's data channel: its progress (percent, bytes per second), then its end. */
public interface DataCustomChannelSpeedListener {
    void onProgress(int progress, int speed);

    void onSuccess();

    void onFail(int code, String msg);
}
