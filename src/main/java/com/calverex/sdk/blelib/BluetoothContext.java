/*
 * Runs a task on the main thread after a delay, using a new main-looper Handler on each call.
 */
package com.calverex.sdk.blelib;

import android.os.Handler;
import android.os.Looper;

/** The BLE library's main-thread runner. */
public class BluetoothContext {
    public static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
