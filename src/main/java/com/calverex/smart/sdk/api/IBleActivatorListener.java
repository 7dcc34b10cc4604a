/*
 * Receives one of two outcomes: the paired DeviceBean, or an int code, a message and an untyped
 * handle.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Hears a BLE-only pairing. */
public interface IBleActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
