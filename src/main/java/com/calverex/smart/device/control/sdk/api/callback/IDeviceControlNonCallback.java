package com.calverex.smart.device.control.sdk.api.callback;

/** The outcome of a double- or multi-control change. */
public interface IDeviceControlNonCallback {
    void onSuccess();

    void onFail(String code, String msg);
}
