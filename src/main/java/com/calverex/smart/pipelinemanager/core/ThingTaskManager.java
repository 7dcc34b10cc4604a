/*
 * Orders the added tasks so each comes after the tasks it depends on, then hands each to its own
 * scheduler. A task depends on another when its getDependsOns holds that task's class.
 * notifyOneDependsComplete is called for each of a task's dependencies: once up front for each one
 * no added task matches, and once as each matching task finishes. await blocks on a latch that
 * counts down once per task.
 */
package com.calverex.smart.pipelinemanager.core;

import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;
import com.calverex.smart.pipelinemanager.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs tasks in dependency order: each waits for the tasks it depends on (a dependency that is not
 * in this manager counts as done), runs, then tells the tasks that depend on it.
 */
public class ThingTaskManager implements ITaskManager {
    private final List<AbsPipelineTask> tasks = new ArrayList<>();
    /**
     * Starts at zero, so await before execute returns at once; execute replaces it.
     */
    private CountDownLatch finished = new CountDownLatch(0);

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public ITaskManager createManager() {
            return new ThingTaskManager();
        }
    }

    @Override
    public void addTask(AbsPipelineTask task) {
        tasks.add(task);
    }

    @Override
    public void execute() {
        // Each pass takes the first remaining task whose dependencies are all gone from left; with
        // A depending on B's class, pass one takes B and pass two takes A.
        List<AbsPipelineTask> ordered = new ArrayList<>();
        List<AbsPipelineTask> left = new ArrayList<>(tasks);
        while (!left.isEmpty()) {
            AbsPipelineTask next = null;
            for (AbsPipelineTask task : left) {
                boolean ready = true;
                for (AbsPipelineTask other : left) {
                    ready &= other == task || !task.getDependsOns().contains(other.getClass());
                }
                if (ready) {
                    next = task;
                    break;
                }
            }
            if (next == null) {
                // Reached only when every remaining task depends on another remaining one.
                LogUtils.throwE("dependency cycle among " + left);
            }
            left.remove(next);
            ordered.add(next);
        }
        finished = new CountDownLatch(ordered.size());
        for (AbsPipelineTask task : ordered) {
            task.addSuccess();
            // Dependencies that no added task matches count as done up front, so the task does not
            // wait for them.
            for (Class<?> depend : task.getDependsOns()) {
                if (find(depend) == null) {
                    task.notifyOneDependsComplete();
                }
            }
        }
        for (AbsPipelineTask task : ordered) {
            task.getScheduler().execute(() -> {
                task.waitForDepends();
                // A task that throws is logged and still counted as finished, so its dependents
                // and await are not left waiting.
                try {
                    task.run();
                } catch (Throwable e) {
                    LogUtils.e("task failed: " + task.getClass().getName() + " " + e);
                }
                for (AbsPipelineTask other : ordered) {
                    if (other.getDependsOns().contains(task.getClass())) {
                        other.notifyOneDependsComplete();
                    }
                }
                // The count drops only after dependents are notified, so when await returns, every
                // task has notified its dependents.
                finished.countDown();
            });
        }
    }

    private AbsPipelineTask find(Class<?> type) {
        for (AbsPipelineTask task : tasks) {
            // Exact class match: an instance of a subclass of type is not found.
            if (task.getClass() == type) {
                return task;
            }
        }
        return null;
    }

    @Override
    public void await() {
        try {
            finished.await();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set and returns early, possibly before every task has run.
            Thread.currentThread().interrupt();
        }
    }
}
