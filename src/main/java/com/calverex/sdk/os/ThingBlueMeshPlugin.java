/*
 * One object implements the mesh plugin, client, config and both mesh APIs, and each getter
 * returns this, so every interface shares the same business object and lists. List requests go
 * through MeshBusiness.meshList, and the callback gets the regular or SIG part of the response, or
 * an empty list when that part is absent. Activators are MeshActivator instances filled from a
 * builder. Device instances answer every command with a not-connected error and keep no listener.
 */
package com.calverex.sdk.os;

import com.calverex.smart.android.blemesh.api.IMeshDevListener;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.sdk.home.bean.MeshListResponseBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.calverex.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.calverex.smart.sdk.api.bluemesh.IThingBlueMesh;
import com.calverex.smart.sdk.api.bluemesh.IThingSigMesh;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth mesh component. No mesh network is joined here (no mesh radio, as ThingOSMesh
 * says): commands to a mesh network's nodes answer that it is not connected. A home's mesh
 * networks are asked of the cloud; the last lists the home data gave are kept.
 */
@ThingComponentsService(IThingBlueMeshPlugin.class)
public class ThingBlueMeshPlugin implements IThingBlueMeshPlugin, IThingBlueMeshClient, IThingBlueMeshConfig, IThingSigMeshClient,
        IThingBlueMesh, IThingSigMesh {
    /**
     * A single MeshBusiness sends all list requests.
     */
    private final MeshBusiness business = new MeshBusiness();
    /**
     * The update methods replace these lists under the object's lock.
     */
    private final List<BlueMeshBean> meshList = new ArrayList<>();
    private final List<SigMeshBean> sigMeshList = new ArrayList<>();

    @Override
    public IThingBlueMesh getMeshInstance() {
        return this;
    }

    @Override
    public IThingSigMesh getSigMeshInstance() {
        return this;
    }

    @Override
    public void requestMeshList(long homeId, final IRequestMeshListCallback callback) {
        business.meshList(homeId, new Business.ResultListener<MeshListResponseBean>() {
            @Override
            public void onFailure(BusinessResponse response, MeshListResponseBean result, String apiName) {
                // On failure the server's error code and message are passed on unchanged.
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, MeshListResponseBean result, String apiName) {
                // A null response or a missing regular list becomes a new empty list, so this
                // callback never receives null.
                callback.onSuccess(result == null || result.getMesh() == null ? new ArrayList<>() : result.getMesh());
            }
        });
    }

    @Override
    public void requestSigMeshList(long homeId, final IRequestSigMeshListCallback callback) {
        // This sends the same request as requestMeshList; only the part of the response handed on
        // differs.
        business.meshList(homeId, new Business.ResultListener<MeshListResponseBean>() {
            @Override
            public void onFailure(BusinessResponse response, MeshListResponseBean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, MeshListResponseBean result, String apiName) {
                // The SIG part of the same response is used, with the same empty-list fallback.
                callback.onSuccess(result == null || result.getSigmesh() == null ? new ArrayList<>() : result.getSigmesh());
            }
        });
    }

    @Override
    public synchronized void updateBuleMesh(List<BlueMeshBean> meshes) {
        meshList.clear();
        meshList.addAll(meshes);
    }

    @Override
    public synchronized void updateSigMesh(List<SigMeshBean> meshes) {
        sigMeshList.clear();
        sigMeshList.addAll(meshes);
    }
    @Override
    public IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        // Each call builds a new MeshDevice that holds nothing but the mesh id.
        return new MeshDevice(meshId);
    }

    @Override
    public IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        // SIG meshes get the same MeshDevice class, so both kinds fail commands the same way.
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
    public com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator newActivator(com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder builder) {
        // Non-Wi-Fi activators pass a null SSID, a null password and home id 0; only
        // newWifiActivator fills these from the builder.
        return new com.calverex.sdk.activator.MeshActivator(builder.getSearchDeviceBeans(), builder.getBlueMeshBean().getMeshId(), null, null, 0,
                builder.getThingBlueMeshActivatorListener());
    }

    @Override
    public com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator newSigActivator(com.calverex.smart.android.blemesh.builder.ThingSigMeshActivatorBuilder builder) {
        // Takes the mesh id from the builder's SigMeshBean but builds the same MeshActivator
        // class.
        return new com.calverex.sdk.activator.MeshActivator(builder.getSearchDeviceBeans(), builder.getSigMeshBean().getMeshId(), null, null, 0,
                builder.getThingBlueMeshActivatorListener());
    }

    @Override
    public com.calverex.smart.sdk.api.bluemesh.IThingBlueMeshActivator newWifiActivator(com.calverex.smart.android.blemesh.builder.ThingBlueMeshActivatorBuilder builder) {
        // The Wi-Fi variant uses the regular mesh bean together with the builder's SSID, password
        // and home id.
        return new com.calverex.sdk.activator.MeshActivator(builder.getSearchDeviceBeans(), builder.getBlueMeshBean().getMeshId(),
                builder.getWifiSsid(), builder.getWifiPassword(), builder.getHomeId(), builder.getThingBlueMeshActivatorListener());
    }

    @Override
    public IThingSigMeshClient getThingSigMeshClient() {
        return this;
    }

    /**
     * Every command fails at once, and its error message names the mesh id.
     */
    private static final class MeshDevice implements IThingBlueMeshDevice {
        private final String meshId;

        MeshDevice(String meshId) {
            this.meshId = meshId;
        }

        @Override
        public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
            // The error is delivered synchronously on the calling thread, before publishDps
            // returns.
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
