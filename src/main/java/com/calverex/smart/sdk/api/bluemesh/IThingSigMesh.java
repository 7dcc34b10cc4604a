package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

/** A home's SIG mesh networks: asked of the cloud, or as the home's data last gave them. */
public interface IThingSigMesh {
    void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback);

    void updateSigMesh(List<SigMeshBean> sigMeshList);
}
