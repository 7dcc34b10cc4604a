/*
 * Gives out static schedulers for the app's work. The ui scheduler runs work directly when called
 * on the main thread and posts it otherwise. io and global share one cached pool, and computation
 * uses a fixed pool of one thread per core. Delayed work for the pools goes through one timer
 * thread, which only hands each runnable to its target pool when it falls due. Named loopers each
 * own a HandlerThread that starts on the first request and is kept for the rest of the process.
 */
package com.calverex.smart.asynclib.schedulers;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's threads: ui (the main thread; work from the main thread runs at once), io and global
 * (a growing pool), computation (one thread a core), and named shared loopers.
 */
public class ThreadEnv {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    /**
     * Only a timer: executeDelay wraps each runnable so that, when due, it is submitted to its
     * real pool, and long work never blocks other delays.
     */
    private static final ScheduledExecutorService DELAYS = Executors.newSingleThreadScheduledExecutor();
    /**
     * The pool is sized once at class load, for example 8 threads on an 8-core phone; further
     * tasks wait in the queue.
     */
    private static final ExecutorService COMPUTATION =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private static final Map<String, Looper> LOOPERS = new HashMap<>();
    private static final Scheduler UI = new Scheduler() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }

        @Override
        public void executeDelay(Runnable runnable, long delayMillis) {
            // Always posts, even from the main thread, so a delay of 0 still runs the work later
            // instead of at once.
            handler.postDelayed(runnable, delayMillis);
        }
    };
    private static final Scheduler IO_SCHEDULER = on(IO);
    private static final Scheduler COMPUTATION_SCHEDULER = on(COMPUTATION);

    private static Scheduler on(ExecutorService executor) {
        return new Scheduler() {
            @Override
            public void execute(Runnable runnable) {
                executor.execute(runnable);
            }

            @Override
            public void executeDelay(Runnable runnable, long delayMillis) {
                DELAYS.schedule(() -> executor.execute(runnable), delayMillis, TimeUnit.MILLISECONDS);
            }
        };
    }

    public static Scheduler ui() {
        return UI;
    }

    public static Scheduler io() {
        return IO_SCHEDULER;
    }

    /**
     * Returns the same scheduler and pool as io().
     */
    public static Scheduler global() {
        return IO_SCHEDULER;
    }

    public static Scheduler computation() {
        return COMPUTATION_SCHEDULER;
    }

    public static ExecutorService ioExecutor() {
        return IO;
    }

    /**
     * Synchronized so that two callers asking for the same new name start only one thread;
     * getLooper waits until the thread's looper exists, and these threads are never quit.
     */
    public static synchronized Looper getShareLooper(String name) {
        Looper looper = LOOPERS.get(name);
        if (looper == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            looper = thread.getLooper();
            LOOPERS.put(name, looper);
        }
        return looper;
    }

    public static Looper getGlobalThreadLooper() {
        return getShareLooper("global");
    }
}
