package com.calverex.smart.android.blemesh.ble;

/** Hears what the nodes of the BLE mesh send back through the proxy: the data points of a device. */
public interface IBleMeshDataReceiver {
    void onDpsReceived(String devId, String dps);
}
