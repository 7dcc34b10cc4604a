/*
 * Reports how a multi-mode pairing ends: the paired DeviceBean, or an int code, a message and an
 * untyped handle.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

/** Hears a BLE+Wi-Fi (multi-mode) pairing. */
public interface IMultiModeActivatorListener {
    void onSuccess(DeviceBean deviceBean);

    void onFailure(int code, String msg, Object handle);
}
