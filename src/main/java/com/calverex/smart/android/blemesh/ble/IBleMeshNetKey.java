package com.calverex.smart.android.blemesh.ble;

import com.calverex.smart.sdk.api.IResultCallback;

/** Hands a BLE mesh node a new network key. */
public interface IBleMeshNetKey {
    void updateNetKey(String devId, String netKey, IResultCallback callback);
}
