package com.calverex.smart.sdk.api;

/** One device: its data points, name and listeners. */
public interface IThingDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void onDestroy();

    /** An infrared gateway sends a sub-device's command (actionDps); reportDps is its new state. */
    void infraredPublishDps(String subDevId, String actionDps, String reportDps, IResultCallback callback);

    /** Sends data points over the given channel: the LAN, the cloud, or whichever is up. */
    void publishDps(String dps, com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum mode, IResultCallback callback);

    /** mode "local", "internet" or anything else for either. */
    void publishDps(String dps, String mode, IResultCallback callback);

    void recordPublishDpEvent(com.calverex.smart.sdk.enums.DPEventSrcEnum source, String dps);

    /** Has the device report one data point again (its listener hears it). */
    void getDp(String dpId, IResultCallback callback);

    void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback);

    /** Asks the device for the signal strength of its Wi-Fi (dBm). */
    void requestWifiSignal(IThingDataCallback<Integer> callback);
}
