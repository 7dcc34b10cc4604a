/*
 * Lazily builds one process-wide thread pool, using double-checked locking on a volatile field, so
 * every caller shares the first pool built.
 */
package com.calverex.smart.android.network.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The network layer's shared executor, on which OkHttp clients of the SDK run their calls.
 */
public class ThingSmartNetWorkExecutorManager {
    private static volatile ExecutorService executor;

    public static ExecutorService getNetWorkExcuter() {
        if (executor == null) {
            synchronized (ThingSmartNetWorkExecutorManager.class) {
                if (executor == null) {
                    // With core size 0 and a SynchronousQueue, no task ever waits in a queue: each
                    // submission goes to an idle thread or starts a new one, up to
                    // Integer.MAX_VALUE threads, and idle threads end after 60 seconds. The
                    // threads are daemons named thing-network, so they never keep the JVM from
                    // exiting.
                    executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                            new SynchronousQueue<>(), r -> {
                                Thread thread = new Thread(r, "thing-network");
                                thread.setDaemon(true);
                                return thread;
                            });
                }
            }
        }
        return executor;
    }
}
