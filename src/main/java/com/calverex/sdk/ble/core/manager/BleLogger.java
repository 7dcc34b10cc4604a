package com.calverex.sdk.ble.core.manager;

import com.calverex.smart.android.common.utils.L;

/** The SDK's BLE log: lines go to the SDK log ({@link L}) under the caller's tag. */
public class BleLogger {

    public static void error(String message, String tag, Throwable e) {
        L.e(tag, message + e.getMessage(), e);
    }
}
