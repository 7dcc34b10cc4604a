package com.huawei.hms.hatool;

import android.util.Log;

/** Stand-in for Huawei HMS's analytics-tool log (HMS is not served): writes to logcat. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
