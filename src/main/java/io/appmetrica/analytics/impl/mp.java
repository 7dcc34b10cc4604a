package io.appmetrica.analytics.impl;

/** Outlined helper of the app (not AppMetrica's): fails with the given message. */
public final class mp {
    private mp() {
    }

    public static void h(String message) {
        throw new RuntimeException(message);
    }
}
