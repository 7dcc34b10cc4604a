package com.google.crypto.tink.hybrid.internal;

/** Outlined helper of the app (not Tink's): fails with the joined message and its cause. */
public abstract class a_2 {
    public static void b(String first, String second, String third, Throwable cause) {
        throw new RuntimeException(first + second + third, cause);
    }
}
