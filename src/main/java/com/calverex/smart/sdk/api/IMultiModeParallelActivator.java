package com.calverex.smart.sdk.api;

import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorConfig;

/** Pairs several scanned BLE+Wi-Fi devices at once with one Wi-Fi and token. */
public interface IMultiModeParallelActivator {
    void config(MultiModeActivatorConfig config);

    /** Adds a device; once started, it is paired at once. */
    void appendDevice(ScanDeviceBean device);

    void removeDevice(String uuid);

    void addMultiModeParallelListener(IMultiModeParallelListener listener);

    void startConfigWifi();

    void stopConfigWifi();
}
