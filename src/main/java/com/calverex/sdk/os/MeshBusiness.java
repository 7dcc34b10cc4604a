/*
 * Three cloud requests about a home's mesh networks. Each one is sent asynchronously with a
 * session required, and the response is parsed into the given bean class for the ResultListener.
 * All three pass the home id as gid.
 */
package com.calverex.sdk.os;

import com.calverex.sdk.home.bean.MeshListResponseBean;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.SigMeshBean;

/** A home's mesh networks in the cloud: the list of each kind, and a new network of each kind. */
public class MeshBusiness extends Business {
    /**
     * One list call returns both kinds of mesh, and ThingBlueMeshPlugin picks the regular or SIG
     * part out of the same response.
     */
    public void meshList(long homeId, ResultListener<MeshListResponseBean> listener) {
        ApiParams params = new ApiParams("m.life.my.group.mesh.list", "3.1");
        params.putPostData("gid", homeId);
        params.setSessionRequire(true);
        asyncRequest(params, MeshListResponseBean.class, listener);
    }

    public void createMesh(long homeId, String name, ResultListener<BlueMeshBean> listener) {
        ApiParams params = new ApiParams("thing.m.device.mesh.add", "1.0");
        params.putPostData("gid", homeId);
        // Only regular mesh creation sends a name; SIG mesh creation sends gid alone.
        params.putPostData("name", name);
        params.setSessionRequire(true);
        asyncRequest(params, BlueMeshBean.class, listener);
    }

    public void createSigMesh(long homeId, ResultListener<SigMeshBean> listener) {
        ApiParams params = new ApiParams("thing.m.device.sig.mesh.add", "1.0");
        params.putPostData("gid", homeId);
        params.setSessionRequire(true);
        asyncRequest(params, SigMeshBean.class, listener);
    }
}
