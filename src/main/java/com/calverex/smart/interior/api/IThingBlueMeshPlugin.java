package com.calverex.smart.interior.api;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient;

/** The Bluetooth mesh component: a mesh network's (or SIG mesh network's) device access. */
public interface IThingBlueMeshPlugin {
    IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId);

    IThingBlueMeshClient getThingBlueMeshClient();

    IThingBlueMeshConfig getThingBlueMeshConfig();

    IThingSigMeshClient getThingSigMeshClient();
}
