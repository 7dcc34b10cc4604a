package com.calverex.smart.panel.ota.api;

import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback;

/** The firmware upgrade of one BLE device: its link, and the package sent to it over BLE. */
public interface IBleOtaUseCase {
    /** Links the device; the callback tells whether it is online over BLE. */
    void connect(OnlineCheckCallback callback);

    /** Links the device again (after an upgrade it restarts). */
    void reconnect();

    /** Sends the package at path, of firmware channel type and version, to the device with this uuid. */
    void startUpgrade(String uuid, int type, String version, String path, OnBleUpgradeListener listener);
}
