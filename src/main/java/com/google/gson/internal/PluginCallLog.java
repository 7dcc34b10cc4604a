package com.google.gson.internal;

import com.calverex.smart.android.common.utils.L;

/**
 * An outlined helper of the app (gson has no such class): logs a warning of the plug-in calls.
 */
public final class PluginCallLog {
    private PluginCallLog() {
    }

    public static void warn(String msg) {
        L.w("TUNI", msg);
    }
}
