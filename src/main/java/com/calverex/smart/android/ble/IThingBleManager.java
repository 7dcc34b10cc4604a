package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;

/** The BLE manager: connections and the transparent data channel to BLE devices. */
public interface IThingBleManager {
    void connectBleDevice(List<BleConnectBuilder> builders);

    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    void registerBleRespListener(OnBleToDeviceListener listener);

    void unRegisterBleRespListener(OnBleToDeviceListener listener);
}
