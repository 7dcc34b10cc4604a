package com.calverex.sdk.os;

import com.calverex.smart.android.blemesh.bean.DevSceneDataBean;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * The mesh networks of the phone's Bluetooth. No mesh network is joined here (no mesh radio),
 * so each request answers that its network is not connected.
 */
public final class ThingOSMesh {
    public static final String MESH_NOT_CONNECTED = "MESH_NOT_CONNECTED";

    private ThingOSMesh() {
    }

    /** The scene data transfer of one SIG mesh network. */
    public interface SigMeshControl {
        void startSceneDataTransfer(DevSceneDataBean bean, IResultCallback callback);
    }

    /** Raw commands to a mesh node over the local link. */
    public interface MeshService {
        void passThroughByLocal(String meshId, String nodeId, int protocol, int code, byte[] content, IResultCallback callback);
    }

    public static SigMeshControl getSigMeshControl(String meshId) {
        return (bean, callback) -> callback.onError(MESH_NOT_CONNECTED, "mesh " + meshId + " is not connected");
    }

    public static MeshService service() {
        return (meshId, nodeId, protocol, code, content, callback) ->
                callback.onError(MESH_NOT_CONNECTED, "mesh " + meshId + " is not connected");
    }
}
