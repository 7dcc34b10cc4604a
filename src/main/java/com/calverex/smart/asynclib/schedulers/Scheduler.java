package com.calverex.smart.asynclib.schedulers;

/** Runs work on one kind of thread. */
public interface Scheduler {
    void execute(Runnable runnable);

    void executeDelay(Runnable runnable, long delayMillis);
}
