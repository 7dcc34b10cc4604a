/*
 * Exposes the Bluetooth mesh component's entry points, with a classic and a SIG variant for each
 * of device handle, client and mesh instance; only the device handles are built from a mesh id.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMesh;
import com.calverex.smart.sdk.api.bluemesh.IThingSigMesh;

/** The Bluetooth mesh component: a mesh network's (or SIG mesh network's) device access. */
public interface IThingBlueMeshPlugin {
    IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    /**
     * Same return type as the classic factory; only the mesh kind differs.
     */
    IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId);

    IThingBlueMeshClient getThingBlueMeshClient();

    IThingBlueMeshConfig getThingBlueMeshConfig();

    IThingSigMeshClient getThingSigMeshClient();

    IThingBlueMesh getMeshInstance();

    IThingSigMesh getSigMeshInstance();
}
