package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.PauseStateData;

/** Hears an AP pairing: as a Wi-Fi pairing, plus the device's security-level answer and a pause. */
public interface IThingSmartAPSendInfoListener extends IThingSmartActivatorListener {
    void didPassWIFIToSecurityLevelDeviceWithUUID(int code, String uuid);

    default void onActivatorStatePauseCallback(PauseStateData data) {
    }
}
