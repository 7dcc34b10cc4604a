/*
 * Batches Runnables, runs them in parallel, and blocks the caller until the batch is done. addTask
 * wraps each Runnable in a MicroTask and queues it while not started. start hands every queued
 * task the same CountDownLatch, submits them to the executor and waits on the latch, then clears
 * started so a new batch can be queued. shutdown releases the queue and executor for good.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.common.utils.L;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MicroTaskScheduler {
    public static final String TAG = "MicroTaskScheduler";
    public String name;
    public CountDownLatch latch;
    public ExecutorService executor;
    public boolean started = false;
    public int queueCapacity = 64;

    public Queue<MicroTask> taskQueue;

    public MicroTaskScheduler() {
        this("");
    }

    public void setQueueCapacity(int queueCapacity) {
        this.queueCapacity = queueCapacity;
        // Replaces the queue, so tasks added before this call are discarded.
        this.taskQueue = new LinkedBlockingQueue<>(queueCapacity);
    }

    // Only replaces an executor that is still present
    public synchronized void setExecutor(ExecutorService executor) {
        if (this.executor == null) {
            return;
        }
        this.executor = executor;
    }

    public MicroTaskScheduler(String name) {
        this.name = name;
        taskQueue = new LinkedBlockingQueue<>(queueCapacity);
        // Core size 0, no thread cap and a SynchronousQueue: each task that finds no idle thread
        // gets a new one, and idle threads end after 60 seconds.
        this.executor = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                createThreadFactory(TAG, false)
        );
    }

    public MicroTaskScheduler addTask(Runnable r) {
        // Tasks added while a batch runs are dropped without a log; when the queue is full (64 by
        // default) the task is logged and dropped.
        if (!started) {
            if (!this.taskQueue.offer(new MicroTask(r))) {
                L.e(TAG,this.name + "  PoolTaskQueue is full");
            }
        }
        return this;
    }

    // Runs all queued tasks and blocks until each of them has counted down the latch
    public synchronized void start() {
        if (started) {
            L.d(TAG,this.name + "isStarted return");
            return;
        }
        Collection<MicroTask> tasks = taskQueue;
        if (tasks == null || executor == null) {
            return;
        }
        started = true;
        // The latch count is the queue size at this moment; with an empty queue it is 0 and await
        // returns at once.
        int size = tasks.size();
        L.d(TAG,this.name + "start task size :" + size);
        latch = new CountDownLatch(size);
        while (!taskQueue.isEmpty()) {
            MicroTask command = taskQueue.poll();
            command.setLatch(latch);
            executor.execute(command);
        }
        try {
            // An already interrupted caller skips waiting and returns while tasks may still be
            // running.
            if (!Thread.currentThread().isInterrupted()) {
                latch.await();
            }
            L.d(TAG,this.name +"finish");
        } catch (Exception e) {
            L.e(TAG,this.name +"finish err:" + e.getMessage());
            // Restores the interrupt flag that an interrupted await clears.
            Thread.currentThread().interrupt();
        }
        started = false;
    }

    public void shutdown() {
        taskQueue.clear();
        this.latch = null;
        this.executor.shutdown();
        this.executor = null;
        this.taskQueue = null;
        this.started = false;
    }

    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread result = new Thread(r, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
