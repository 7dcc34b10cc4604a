/*
 * Logs each OkHttp call's duration when it ends, timed from callStart to callEnd, and logs its URL
 * and error message when it fails.
 */
package com.calverex.smart.android.network.http;

import com.calverex.smart.android.common.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * The network layer's OkHttp event listener: logs when a call starts, ends and fails.
 */
public class HttpEventListener extends EventListener {
    private static final String TAG = "HttpEventListener";
    /**
     * Gives every call its own listener, so startNanos is never shared between concurrent calls.
     */
    public static final EventListener.Factory FACTORY = call -> new HttpEventListener();

    private long startNanos;

    @Override
    public void callStart(Call call) {
        startNanos = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        // Elapsed nanoseconds are divided by 1,000,000 with integer division, so 2,499,999 ns is
        // logged as 2 ms.
        L.d(TAG, call.request().url() + " took " + (System.nanoTime() - startNanos) / 1000000 + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        L.e(TAG, call.request().url() + " failed: " + ioe.getMessage());
    }
}
