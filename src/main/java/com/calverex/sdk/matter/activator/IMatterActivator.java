package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;
import com.calverex.smart.sdk.bean.ConnectResult;

/** Commissions Matter devices (the Matter plugin's activator). */
public interface IMatterActivator {
    SetupPayload parseSetupCode(String code);

    void connectDevice(ConnectDeviceBuilder builder);

    void cancelActivator();

    void continueCommissioningDevice(long deviceId, long stage, boolean isConfig);

    void searchMatterDeviceAvailableWiFiList(ConnectResult connectResult, IThingMatterAvailableWiFiListCallback callback);
}
