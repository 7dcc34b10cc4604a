package com.google.gson.internal;

import com.calverex.smart.android.common.utils.L;

/**
 * An outlined helper of the app (gson has no such class): logs a warning of the plug-in calls.
 */
public final class d_2 {
    private d_2() {
    }

    public static void z(String msg) {
        L.w("TUNI", msg);
    }
}
