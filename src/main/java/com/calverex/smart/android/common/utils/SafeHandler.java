package com.calverex.smart.android.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler whose messages cannot crash the app: a failure while handling one is logged, and a
 * handler bound to an activity drops its messages once that activity is finishing or gone.
 */
public class SafeHandler extends Handler {
    private static final String TAG = "SafeHandler";
    private WeakReference<Activity> activity;
    private boolean destroyed;

    public SafeHandler() {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper, callback);
    }

    public SafeHandler(Activity activity, Looper looper, Callback callback) {
        super(looper, callback);
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (destroyed || activity != null && (activity.get() == null || activity.get().isFinishing())) {
            return;
        }
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            L.e(TAG, "message failed: " + msg.what, e);
        }
    }

    /** Drops every pending message; later ones are dropped too. */
    public void destroy() {
        destroyed = true;
        removeCallbacksAndMessages(null);
    }
}
