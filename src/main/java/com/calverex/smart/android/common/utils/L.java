/*
 * Wraps android.util.Log behind one process-wide switch that the verbose, debug, info and warning
 * methods and the tagless log() check before delegating. Each message passes through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.calverex.smart.android.common.utils;

import android.util.Log;

/**
 * The SDK's log: android.util.Log behind one switch (on by default, as in debug mode).
 */
public final class L {
    /**
     * Volatile, so a change made through setLogStatus on one thread is seen by logging calls on
     * other threads without locking.
     */
    private static volatile boolean logStatus = true;

    /**
     * The private constructor keeps the class static-only.
     */
    private L() {
    }

    public static boolean getLogStatus() {
        return logStatus;
    }

    public static void setLogStatus(boolean on) {
        logStatus = on;
    }

    public static void v(String tag, String msg) {
        if (logStatus) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (logStatus) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        if (logStatus) Log.d(tag, String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        if (logStatus) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable t) {
        if (logStatus) Log.i(tag, String.valueOf(msg), t);
    }

    public static void w(String tag, String msg) {
        if (logStatus) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable t) {
        if (logStatus) Log.w(tag, String.valueOf(msg), t);
    }

    /** Errors are logged whatever the switch says. */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void log(String msg) {
        // Uses a fixed tag at debug level, so callers need not pass a tag.
        if (logStatus) Log.d("Thing", String.valueOf(msg));
    }
}
