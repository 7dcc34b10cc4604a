package com.calverex.smart.device.control.sdk.api.callback;

/** The answer to a double- or multi-control request: its result, or the cloud's error. */
public interface IDeviceControlCallback<T> {
    void onSuccess(T result);

    void onFail(String code, String msg);
}
