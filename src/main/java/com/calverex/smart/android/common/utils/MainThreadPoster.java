/*
 * Queues runnables onto the main thread through one shared Handler bound to the main looper.
 */
package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class MainThreadPoster {
    public static final MainThreadPoster INSTANCE = new MainThreadPoster();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadPoster() {
    }

    public void post(Runnable runnable) {
        // The runnable runs later on the main thread, even when called from it; the Handler's
        // boolean result is dropped.
        handler.post(runnable);
    }
}
