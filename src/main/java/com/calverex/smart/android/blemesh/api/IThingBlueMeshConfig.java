package com.calverex.smart.android.blemesh.api;

import com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder;
import com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator;

/** Creates mesh activators: sub-devices into a home's mesh or SIG mesh, and a mesh gateway onto the Wi-Fi. */
public interface IThingBlueMeshConfig {
    IThingBlueMeshActivator newActivator(ThingBlueMeshActivatorBuilder builder);

    IThingBlueMeshActivator newSigActivator(ThingSigMeshActivatorBuilder builder);

    IThingBlueMeshActivator newWifiActivator(ThingBlueMeshActivatorBuilder builder);
}
