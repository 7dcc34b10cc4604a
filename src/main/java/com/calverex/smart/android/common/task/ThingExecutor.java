/*
 * Offers four background executors behind one shared instance, and each execute method hands its
 * task to its own pool. The three pools keep CORES threads each and let them end after 30 idle
 * seconds.
 */
package com.calverex.smart.android.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's background executors, named by what happens when their queue is full: the caller runs
 * the task, the oldest queued task is dropped, or the task waits in an unbounded backup queue;
 * plus one single thread that runs tasks in order.
 */
public final class ThingExecutor {
    /**
     * Gives at least two threads per pool: 2 on a one-core device, 8 on an eight-core one. It is
     * declared before INSTANCE so it is already set when INSTANCE's field initializers build the
     * pools; if it came after, it would still be 0, and ThreadPoolExecutor would throw
     * IllegalArgumentException.
     */
    private static final int CORES = Math.max(2, Runtime.getRuntime().availableProcessors());
    private static final ThingExecutor INSTANCE = new ThingExecutor();

    /**
     * Once all threads are busy and 64 tasks are queued, the next task runs on the calling thread,
     * slowing the caller rather than losing work.
     */
    private final ThreadPoolExecutor callerRuns = pool("thing-caller-runs", CORES, 64, new ThreadPoolExecutor.CallerRunsPolicy());
    /**
     * Once 16 tasks are queued, the oldest queued task is dropped to make room, so fresh tasks win
     * over stale ones.
     */
    private final ThreadPoolExecutor discardOldest = pool("thing-discard-oldest", CORES, 16, new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * The queue bound is Integer.MAX_VALUE, so AbortPolicy throws RejectedExecutionException only
     * past that count or after shutdown.
     */
    private final ThreadPoolExecutor backup = pool("thing-backup", CORES, Integer.MAX_VALUE, new ThreadPoolExecutor.AbortPolicy());
    /**
     * One thread with an unbounded queue, so tasks run one after another in submission order.
     */
    private final ExecutorService single = Executors.newSingleThreadExecutor(factory("thing-single"));

    private ThingExecutor() {
    }

    public static ThingExecutor getInstance() {
        return INSTANCE;
    }

    private static java.util.concurrent.ThreadFactory factory(String name) {
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive. Thread names count up per pool, as name-1,
            // name-2.
            thread.setDaemon(true);
            return thread;
        };
    }

    private static ThreadPoolExecutor pool(String name, int threads, int queue, java.util.concurrent.RejectedExecutionHandler policy) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(queue), factory(name), policy);
        // Lets even core threads end after 30 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public void excutorCallerRunsPolicy(Runnable task) {
        callerRuns.execute(task);
    }

    public void excutorDiscardOldestPolicy(Runnable task) {
        discardOldest.execute(task);
    }

    public void executorBackupPolicy(Runnable task) {
        backup.execute(task);
    }

    public void executeSingleThread(Runnable task) {
        single.execute(task);
    }
}
