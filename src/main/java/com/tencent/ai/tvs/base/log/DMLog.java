package com.tencent.ai.tvs.base.log;

import android.util.Log;

/**
 * The TVS SDK's log: every line goes to logcat under "DMSDK-" plus the caller's tag.
 */
public final class DMLog {
    private DMLog() {
    }

    public static void debug(String tag, String message) {
        Log.d("DMSDK-" + tag, message);
    }

    public static void info(String tag, String message) {
        Log.i("DMSDK-" + tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w("DMSDK-" + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e("DMSDK-" + tag, message);
    }
}
