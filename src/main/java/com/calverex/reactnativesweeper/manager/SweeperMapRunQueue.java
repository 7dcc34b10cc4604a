/*
 * Runs map tasks one at a time in the order they were added. enqueue puts a named Runnable at the
 * tail and starts dispatch if nothing is marked running. deQueue takes the head, marks the queue
 * running and hands the task to the computation scheduler. The flag stays set after a task is
 * handed off, so the next task starts only when deQueue is called again. Each task therefore has
 * to end by calling deQueue, or later entries stay queued.
 */
package com.calverex.reactnativesweeper.manager;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import logging.DebugLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SweeperMapRunQueue {

    private static final String TAG = "SweeperMapRunQueue";

    private LinkedList<Pair<String, Runnable>> taskQueue = new LinkedList<>();

    /**
     * 是否正在执行 队列的某个任务
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Source-only list of command names, which serve as log labels. enqueue accepts any non-empty
     * string.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Command {
        String DO_MAP_DATA = "MAP";
        String DO_PATH_DATA = "PATH";
        String DO_PLAN_PATH_DATA = "PLAN_PATH";
        String APPOINT = "APPOINT";
        String VIRTUAL_WALL = "VIRTUAL_WALL";
        String VIRTUAL_AREA = "VIRTUAL_AREA";
        String SWEEP_REGION = "SWEEP_REGION";
        String PILE = "PILE";
    }

    private boolean isQueueEmpty() {
        return taskQueue == null || taskQueue.isEmpty();
    }

    public synchronized void deQueue() {
        // Clearing the flag on an empty queue lets the next enqueue dispatch at once.
        if (isQueueEmpty()) {
            isRunning.set(false);
            L.d(TAG, "dequeue but queue is empty finish ");
            return;
        }
        isRunning.set(true);
        Pair<String, Runnable> task = taskQueue.poll();
        L.d(TAG, "OUT  command=" + task.first);
        ThreadEnv.computation().execute(task.second);
    }

    public synchronized void enqueue(String command, Runnable task) {
        // A null task or an empty command is not queued, but the call can still start dispatch of
        // earlier tasks when the queue is idle.
        if (task != null && !TextUtils.isEmpty(command)) {
            taskQueue.add(new Pair(command, task));
            DebugLogger.logWithTextValue("IN   Command= ", command, TAG);
        }
        if (!isRunning.get()) {
            deQueue();
        }
    }
}
