package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Each device of a parallel multi-mode pairing: started (its uuid), paired, or failed (its uuid). */
public interface IMultiModeParallelListener {
    void onStartConfig(String uuid);

    void onSuccess(DeviceBean deviceBean);

    void onError(String uuid, String errorCode, String errorMsg);
}
