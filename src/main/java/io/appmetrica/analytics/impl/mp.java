package io.appmetrica.analytics.impl;

/** The app's outlined throw helper (not part of the AppMetrica library). */
public class mp {

    public static void h(String message) {
        throw new IllegalStateException(message);
    }
}
