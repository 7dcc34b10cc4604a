package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.sdk.api.IResultCallback;

/** The devices of one mesh network: commands to a node or a group, and their reports. */
public interface IThingBlueMeshDevice {
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();
}
