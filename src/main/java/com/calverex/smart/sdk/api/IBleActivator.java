package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.BleActivatorBean;

/** Pairs a BLE-only device. */
public interface IBleActivator {
    void startActivator(BleActivatorBean bean, IBleActivatorListener listener);

    void stopActivator(String uuid);
}
