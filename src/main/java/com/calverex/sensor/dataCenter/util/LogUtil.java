package com.calverex.sensor.dataCenter.util;

import com.calverex.smart.android.common.utils.L;

/** The sensor data center's log, under one tag. */
public final class LogUtil {
    private static final String TAG = "SensorDataCenter";

    private LogUtil() {
    }

    public static void i(String msg) {
        L.i(TAG, msg);
    }

    public static void e(String msg) {
        L.e(TAG, msg);
    }
}
