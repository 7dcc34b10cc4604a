/*
 * Provides a Handler subclass whose instances all post to one shared background thread, which
 * HandlerThreadHolder creates and starts the first time a looper is requested. The three accepted
 * constructors fetch that looper and pass it to SafeHandler along with any Activity or Callback.
 * The four constructors that take a Looper reject it by throwing IllegalArgumentException.
 */
package com.calverex.smart.android.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A {@link Handler} bound to a shared, lazily started background
 * {@link HandlerThread}. Custom loopers are not supported and the
 * constructors taking one throw an {@link IllegalArgumentException}.
 */
public class ThingHandler extends SafeHandler {

    public ThingHandler(Callback callback) {
        super(HandlerThreadHolder.getLooper(), callback);
    }

    public ThingHandler(Activity activity, Callback callback) {
        super(activity, HandlerThreadHolder.getLooper(), callback);
    }

    public ThingHandler() {
        super(HandlerThreadHolder.getLooper());
    }


    /**
     * Throws before the object can be used, so a caller that needs a looper of its own has to use
     * a different Handler class.
     */
    public ThingHandler(Looper looper) {
        throw new IllegalArgumentException("Custom looper is not supported.");
    }

    public ThingHandler(Activity activity, Looper looper) {
        throw new IllegalArgumentException("Custom looper is not supported.");
    }

    public ThingHandler(Looper looper, Callback callback) {
        throw new IllegalArgumentException("Custom looper is not supported.");
    }

    public ThingHandler(Activity activity, Looper looper, Callback callback) {
        throw new IllegalArgumentException("Custom looper is not supported.");
    }

    /**
     * A lazy-loading holder class for the HandlerThread
     */
    public static class HandlerThreadHolder {
        // 使用volatile确保多线程环境下的可见性
        private static volatile HandlerThread handlerThread;

        private HandlerThreadHolder() {}

        /**
         * Double-checked locking: the outer null test skips the lock on every call after the
         * first, and the inner test inside the lock lets only one of several racing threads create
         * and start the thread.
         */
        public static Looper getLooper() {
            // 双重检查锁确保线程安全和懒加载
            if (handlerThread == null) {
                synchronized (HandlerThreadHolder.class) {
                    if (handlerThread == null) {
                        handlerThread = new HandlerThread("ThingHandler");
                        handlerThread.start();
                    }
                }
            }
            return handlerThread.getLooper();
        }
    }
}
