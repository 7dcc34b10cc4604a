package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.BleActivatorBean;

/** Pairs a BLE-only device, or a batch of beacon devices. */
public interface IBleActivator {
    void startActivator(BleActivatorBean bean, IBleActivatorListener listener);

    void stopActivator(String uuid);

    /** Pairs each device of the batch into its home; the listener hears each one, then the end. */
    void startBeaconActivator(com.calverex.smart.android.ble.bean.BatchBeaconActivatorBean bean,
                              com.calverex.smart.android.ble.api.ActivateBLEDeviceListener listener);
}
