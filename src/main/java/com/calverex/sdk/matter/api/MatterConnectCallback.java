package com.calverex.sdk.matter.api;

import android.bluetooth.BluetoothGatt;

/**
 * The outcome of a GATT connection to a Matter device being commissioned.
 */
public interface MatterConnectCallback {
    /** Connected, services discovered. */
    void resume(BluetoothGatt bluetoothGatt);

    /** The connection failed or dropped before it was ready. */
    void invokeOnCancellation(BluetoothGatt bluetoothGatt);
}
