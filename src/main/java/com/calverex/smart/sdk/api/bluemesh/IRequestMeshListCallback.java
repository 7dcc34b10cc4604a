package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;

/** The Bluetooth mesh networks of a home, as the cloud holds them. */
public interface IRequestMeshListCallback {
    void onSuccess(ArrayList<BlueMeshBean> blueMeshBeans);

    void onError(String errorCode, String errorMsg);
}
