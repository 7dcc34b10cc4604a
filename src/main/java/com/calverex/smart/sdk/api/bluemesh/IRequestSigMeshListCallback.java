package com.calverex.smart.sdk.api.bluemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;

/** The SIG mesh networks of a home, as the cloud holds them. */
public interface IRequestSigMeshListCallback {
    void onSuccess(ArrayList<SigMeshBean> sigMeshList);

    void onError(String errorCode, String errorMsg);
}
