package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Hears how a Matter device's commissioning ends. */
public interface MatterActivatorCallback {
    void onActivatorSuccess(DeviceBean device);

    void onError(String code, String msg);

    /** The device's attestation failed: commissioning waits until continueCommissioningDevice says whether to go on. */
    void onDeviceAttestationFailed(long deviceControllerPtr, long devicePtr, int errorCode);
}
