package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

/** Pairs a BLE+Wi-Fi device over BLE, handing it the Wi-Fi credentials and the token. */
public interface IMultiModeActivator {
    void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    /** Opens the Wi-Fi channel of a device already paired over BLE (plug and play). */
    void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void stopActivator(String uuid);
}
