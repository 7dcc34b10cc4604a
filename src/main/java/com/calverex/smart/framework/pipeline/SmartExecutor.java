package com.calverex.smart.framework.pipeline;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;

/** Runs framework work off the main thread. */
public class SmartExecutor {
    private static final SmartExecutor INSTANCE = new SmartExecutor();

    public static SmartExecutor getInstance() {
        return INSTANCE;
    }

    public void postTask(TaggedRunnable runnable) {
        ThreadEnv.io().execute(runnable);
    }

    /** A task named for the logs. */
    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }
}
