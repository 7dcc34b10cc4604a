package com.calverex.smart.bleota.utils;

import android.bluetooth.BluetoothAdapter;

/** Checks of the phone before a BLE firmware upgrade. */
public class CUtils {
    /** Whether the phone has Bluetooth and it is on. */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
