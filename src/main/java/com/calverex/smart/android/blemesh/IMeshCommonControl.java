package com.calverex.smart.android.blemesh;

import com.calverex.smart.sdk.api.IResultCallback;

/** Control of a BLE mesh through the phone: local status queries and group multicasts. */
public interface IMeshCommonControl {
    void querySubDevStatusByLocal(String category, String nodeId, IResultCallback callback);

    void multicastDps(String localId, String category, String dps, IResultCallback callback);
}
