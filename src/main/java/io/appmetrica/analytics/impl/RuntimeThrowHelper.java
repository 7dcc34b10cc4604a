package io.appmetrica.analytics.impl;

/** Outlined helper of the app (not AppMetrica's): fails with the given message. */
public final class RuntimeThrowHelper {
    private RuntimeThrowHelper() {
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }
}
