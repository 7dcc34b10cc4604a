/*
 * Thin static wrappers that pass a tag and message to the matching level of L. logError also
 * passes the throwable.
 */
package com.calverex.sdk.matter.util;

import com.calverex.smart.android.common.utils.L;

/**
 * Log lines of the Matter pairing and discovery steps.
 */
public final class CertifiedUtil {
    /**
     * The private constructor keeps this holder of static methods from being instantiated.
     */
    private CertifiedUtil() {
    }

    public static void logDebug(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        L.e(tag, msg, t);
    }
}
