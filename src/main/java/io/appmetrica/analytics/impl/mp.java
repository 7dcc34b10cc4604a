package io.appmetrica.analytics.impl;

import android.util.Log;

/** The app's outlined warning log (not part of the AppMetrica library). */
public class mp {

    public static void h(String message) {
        Log.w("Thing", message);
    }
}
