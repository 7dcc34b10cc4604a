package com.calverex.smart.android.ble.api;

/** A firmware upgrade sent to a device over BLE: its progress (percent) and its end. */
public interface OnBleUpgradeListener {
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String code, String error);
}
