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
}
