package com.calverex.smart.android.ble.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Hears a batch pairing of BLE devices: each device paired or failed (by its uuid), then the end of the batch. */
public interface ActivateBLEDeviceListener {
    void onActivateSuccess(String uuid, DeviceBean deviceBean);

    void onActivateFail(String uuid, String code, String error);

    void onFinish();
}
