package com.calverex.smart.sdk.api;

import com.calverex.smart.android.ble.api.WiFiInfo;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.MultiModeQueryBuilder;
import com.calverex.smart.sdk.bean.ResumeActivatorBean;

import java.util.List;

/** Pairs a BLE+Wi-Fi device over BLE, handing it the Wi-Fi credentials and the token. */
public interface IMultiModeActivator {
    void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    /** Opens the Wi-Fi channel of a device already paired over BLE (plug and play). */
    void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void stopActivator(String uuid);

    /** Goes on with a pairing that paused; false when no such pairing waits. */
    boolean resumeActivator(ResumeActivatorBean bean);

    /** Pairs the device over BLE only (no Wi-Fi yet); startWifiEnable opens its Wi-Fi later. */
    void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    /** The Wi-Fi networks that a scanned device in pairing mode sees. */
    void queryDeviceConfigState(MultiModeQueryBuilder builder, IThingResultCallback<List<WiFiInfo>> callback);

    /** Switches a Zigbee sub-device that also speaks BLE back to its Zigbee-only pairing. */
    void changeZigBeeSubToOldModel(MultiModeActivatorBean bean, IResultCallback callback);
}
