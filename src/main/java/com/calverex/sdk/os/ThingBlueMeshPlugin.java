package com.calverex.sdk.os;

import com.calverex.smart.android.blemesh.api.IMeshDevListener;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * The Bluetooth mesh component. No mesh network is joined here (no mesh radio, as ThingOSMesh
 * says): commands to a mesh network's nodes answer that it is not connected.
 */
@ThingComponentsService(IThingBlueMeshPlugin.class)
public class ThingBlueMeshPlugin implements IThingBlueMeshPlugin, IThingBlueMeshClient, IThingBlueMeshConfig, IThingSigMeshClient {
    @Override
    public IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new MeshDevice(meshId);
    }

    @Override
    public IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new MeshDevice(meshId);
    }

    @Override
    public IThingBlueMeshClient getThingBlueMeshClient() {
        return this;
    }

    @Override
    public IThingBlueMeshConfig getThingBlueMeshConfig() {
        return this;
    }

    @Override
    public IThingSigMeshClient getThingSigMeshClient() {
        return this;
    }

    private static final class MeshDevice implements IThingBlueMeshDevice {
        private final String meshId;

        MeshDevice(String meshId) {
            this.meshId = meshId;
        }

        @Override
        public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
            callback.onError(ThingOSMesh.MESH_NOT_CONNECTED, "mesh " + meshId + " is not connected");
        }

        @Override
        public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
            callback.onError(ThingOSMesh.MESH_NOT_CONNECTED, "mesh " + meshId + " is not connected");
        }

        @Override
        public void registerMeshDevListener(IMeshDevListener listener) {
        }

        @Override
        public void unRegisterMeshDevListener() {
        }
    }
}
