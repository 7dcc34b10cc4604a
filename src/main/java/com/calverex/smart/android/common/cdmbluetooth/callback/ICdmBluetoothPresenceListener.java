package com.calverex.smart.android.common.cdmbluetooth.callback;

/** An associated device came in range or left, connected or disconnected, or its signal changed. */
public interface ICdmBluetoothPresenceListener {
    void onDeviceAppeared(String address, String name, int rssi);

    void onDeviceConnected(String address, String name);

    void onDeviceDisappeared(String address, String name);

    void onDeviceDisconnected(String address, String name);

    void onDeviceRssiChanged(String address, int rssi);

    void onError(String address, String error);
}
