package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.api.IThingMatterAvailableWiFiListCallback;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;
import com.calverex.smart.sdk.bean.ConnectResult;

/** Commissions Matter devices (the Matter plugin's activator). */
public interface IMatterActivator {
    SetupPayload parseSetupCode(String code);

    void connectDevice(ConnectDeviceBuilder builder);

    void cancelActivator();

    /** Commissions the device that the parameters name (payload, network, home); the callback hears its states and result. */
    void commissionDevice(com.calverex.smart.sdk.bean.CommissioningParameters parameters, com.calverex.smart.sdk.api.MatterActivatorCallback callback);

    void continueCommissioningDevice(long deviceId, long stage, boolean isConfig);

    void searchMatterDeviceAvailableWiFiList(ConnectResult connectResult, IThingMatterAvailableWiFiListCallback callback);
}
