package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.BleConnectStatusListener;
import com.calverex.smart.android.ble.api.DataCustomChannelSpeedListener;
import com.calverex.smart.android.ble.api.DevIotDataBean;
import com.calverex.smart.android.ble.api.LocationWeatherAbility;
import com.calverex.smart.android.ble.api.OnBleIoTChannelListener;
import com.calverex.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.android.ble.bean.QueryWifiSetting;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/** The links to BLE devices near the phone, by devId or uuid. */
public interface IThingBleManager {
    boolean isBleLocalOnline(String devId);

    /** Stops pairing the device with this uuid over BLE. */
    void stopBleConfig(String uuid);

    /** Online over BLE directly (not through a gateway or mesh master). */
    boolean isBleLocalOnlineByMaster(String devId);

    void connectBleDevice(List<BleConnectBuilder> builders);

    void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);

    void unregisterDevcieConnectStatus(String devId);

    void registerTransferListener(String devId, OnBleDataTransferListener listener);

    void unregisterTransferListener(String devId, OnBleDataTransferListener listener);

    /** Sends data on the device's transfer channel; its answers come to the transfer listeners. */
    void publishTransferData(String devId, byte[] data, IResultCallback callback);

    /** The Wi-Fi networks that a BLE device in pairing mode sees: a List of WiFiInfo. */
    void queryWifiListForDeviceScan(QueryWifiSetting setting, IThingResultCallback<List<WiFiInfo>> callback);


    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    void registerBleRespListener(OnBleToDeviceListener listener);

    void unRegisterBleRespListener(OnBleToDeviceListener listener);

    /** Sends the firmware package at binPackagePath (channel type, version) to the device with this uuid over BLE. */
    void startBleOta(String uuid, int type, String version, String binPackagePath, OnBleUpgradeListener listener);

    /** The data channel: params devId, command ("start" or "stop"), type and filePath (the file to send). */
    void postDataChannel(Map<String, Object> params, DataCustomChannelSpeedListener listener);

    /** Sets the device's clock to the phone's time. */
    void publishSystemTimeWithDeviceId(String devId);

    /** Where the weather comes from when a BLE device asks for it. */
    void setLocationWeatherAbility(LocationWeatherAbility ability);

    void publishIoTTransparentData(String devId, DevIotDataBean data, OnBleSendChannelListener listener);

    void registerBleIotListener(OnBleIoTChannelListener listener);
}
