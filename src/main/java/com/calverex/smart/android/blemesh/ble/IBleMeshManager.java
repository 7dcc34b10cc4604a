package com.calverex.smart.android.blemesh.ble;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.BleMeshBean;

import java.util.List;

/** The home's BLE mesh network: creating it in the cloud and the one the home data gave. */
public interface IBleMeshManager {
    void createBleMesh(long homeId, IThingResultCallback<BleMeshBean> callback);

    BleMeshBean getBleMeshBean(String meshId);

    void updateBleMeshBean(List<? extends BleMeshBean> bleMeshBeans);
}
