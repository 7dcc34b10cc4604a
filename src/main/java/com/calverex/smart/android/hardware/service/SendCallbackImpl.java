/*
 * Enum singleton that registers itself with ThingNetworkApi as a send callback and runs a watchdog
 * that stops a service when app broadcasts stop arriving. initCallback creates the callback handle
 * and release deletes it, both under the instance lock. setSendTimeSet supplies the service and a
 * set that onSendComplete clears. startAppSendBroadcastTimeoutTimer must run before
 * resetAppTimeout does anything, because it creates the main-thread handler and the timeout
 * runnable.
 */
package com.calverex.smart.android.hardware.service;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.ThingNetworkApi;
import com.calverex.smart.android.device.callback.SendCallback;

import java.util.Set;

@Keep
public enum SendCallbackImpl implements SendCallback {
    INSTANCE;

    private static final String TAG = "hardware_SendCallbackImpl";

    /**
     * 2.5 minutes
     */
    private final static long TIMEOUT_PERIOD = 1000L * 150;

    private long handle;

    private Set<Long> mSendTimeSet;

    private Service service;

    private volatile Handler handler;
    private Runnable timeoutRunnable;


    private SendCallbackImpl() {
    }

    public synchronized long getHandle() {
        return handle;
    }

    public synchronized void initCallback() {
        // A zero handle means not registered, so repeated calls register only once. release sets
        // it back to zero, so a later initCallback registers again.
        if (handle == 0) {
            L.i(TAG, "initCallback");
            handle = ThingNetworkApi.createCallback(this);
        }
    }

    @Override
    public void onAppBroadcastReceived(String view) {
        L.v(TAG, "onAppBroadcastReceived: " + view);
        // Each received broadcast pushes the stop deadline another 150 seconds forward.
        resetAppTimeout();
    }

    @Override
    public void onSendComplete(int code) {
        L.i("DevTransferService", "onSendComplete status: " + code);
        if (mSendTimeSet != null) {
            // The set belongs to the caller of setSendTimeSet and is cleared in place; before that
            // call it is null and nothing happens.
            mSendTimeSet.clear();
        }
    }

    public synchronized void release() {
        if (handle != 0) {
            L.i(TAG, "release");
            ThingNetworkApi.deleteCallback(handle);
            handle = 0;
        }
    }

    public synchronized void resetAppTimeout() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            handler.postDelayed(timeoutRunnable, TIMEOUT_PERIOD);
        }
    }

    public void setSendTimeSet(Service service, Set<Long> mSendTimeSet) {
        this.service = service;
        this.mSendTimeSet = mSendTimeSet;
    }

    /**
     * start app broadcast timeout detect timer, if app don't broadcast, default 2.5mins will invoke stop api
     */
    public void startAppSendBroadcastTimeoutTimer() {
        if (handler == null) {
            // The handler runs on the main looper, so the timeout, and with it stopSelf, executes
            // on the main thread.
            handler = new Handler(Looper.getMainLooper());
        }
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        // The old runnable is removed before a new one is created and posted, so a restart
        // replaces the pending timeout instead of adding a second one.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (SendCallbackImpl.this.service != null) {
                    L.i(TAG, "stop service: timeout");
                    SendCallbackImpl.this.service.stopSelf();
                }
            }
        };
        handler.postDelayed(timeoutRunnable, TIMEOUT_PERIOD);
        L.i(TAG, "startAppSendBroadcast: " + TIMEOUT_PERIOD);
    }

    /**
     * stop timer
     */
    public void stopAppSendBroadcastTimeoutTimer() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }
}
