package com.calverex.smart.android.ble.api;

/** What a BLE scan looks for. */
public enum ScanType {
    SINGLE, MESH, SIG_MESH
}
