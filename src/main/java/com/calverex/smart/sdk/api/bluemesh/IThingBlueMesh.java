package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.BlueMeshBean;

import java.util.List;

/** A home's Bluetooth mesh networks: asked of the cloud, or as the home's data last gave them. */
public interface IThingBlueMesh {
    void requestMeshList(long homeId, IRequestMeshListCallback callback);

    void updateBuleMesh(List<BlueMeshBean> meshList);
}
