/*
 * Forwards info and error lines to L with the tag prefixed, so the tag Scan is logged as
 * ThingDevice-Scan.
 */
package com.calverex.sdk.device;

import com.calverex.smart.android.common.utils.L;

/** The device component's log, under one prefix. */
public final class DeviceLog {
    private static final String PREFIX = "ThingDevice-";

    private DeviceLog() {
    }

    public static void i(String tag, String msg) {
        L.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        L.e(PREFIX + tag, msg);
    }
}
