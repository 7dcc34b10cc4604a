package com.calverex.sdk.home;

/** Remembers the last home created or chosen. */
public final class HomeCacheHelper {
    private static volatile long currentHomeId;

    private HomeCacheHelper() {
    }

    public static void cacheHomeId(long homeId) {
        currentHomeId = homeId;
    }

    public static long getCurrentHomeId() {
        return currentHomeId;
    }
}
