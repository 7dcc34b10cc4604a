package com.calverex.smart.mesh;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.GroupBean;

/** The BLE mesh business service (registered by the mesh module when the app has one). */
public abstract class BlueMeshService extends MicroService {

    public interface BlueMeshMoreManager {
        void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);
    }

    public abstract BlueMeshMoreManager getBlueMeshMoreManager();
}
