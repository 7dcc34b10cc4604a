package com.calverex.smart.panel.ota.listener;

/** The answer of a device's firmware info query. */
public interface IUpdateInfoCallBack<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
