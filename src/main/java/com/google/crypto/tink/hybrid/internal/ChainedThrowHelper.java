package com.google.crypto.tink.hybrid.internal;

/** Outlined helper of the app (not Tink's): fails with the joined message and its cause. */
public abstract class ChainedThrowHelper {
    public static void throwRuntime(String first, String second, String third, Throwable cause) {
        throw new RuntimeException(first + second + third, cause);
    }
}
