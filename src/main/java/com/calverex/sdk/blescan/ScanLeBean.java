package com.calverex.sdk.blescan;

import android.bluetooth.BluetoothDevice;

/**
 * One BLE scan result: the device and what its advertisement was parsed into.
 */
public class ScanLeBean {
    public BluetoothDevice device;
    public Object parseObject;
}
