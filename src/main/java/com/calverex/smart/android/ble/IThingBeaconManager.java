package com.calverex.smart.android.ble;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/** Beacon link to devices that listen for advertised commands (locks). */
public interface IThingBeaconManager {
    /**
     * Advertises a remote action for the device; the callback gets how long it took, or the
     * device's refusal code (BeaconRemoteErrorCode) or "timeout".
     */
    void sendRemoteActionBeaconRequest(String uid, String devId, String random, byte[] phoneKey, boolean isAdmin, int memberId, IThingResultCallback<Long> callback);

    /** The beacon meshes of a home load. */
    void updateBeaconMesh(java.util.ArrayList<com.calverex.smart.sdk.bean.BeaconMeshBean> meshes);
}
