package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.PauseStateData;

/** Hears a Wi-Fi (EZ/AP) pairing: the device that joined, its steps, or the error. */
public interface IThingSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);

    void onStep(String step, Object data);

    /** The pairing paused, waiting for the user (e.g. a 4G gateway's dial-up). */
    default void onActivatorStatePauseCallback(PauseStateData data) {
    }
}
