package com.calverex.sdk.home;

import java.util.concurrent.CountDownLatch;

/** One task of a MicroTaskScheduler: runs its work, then counts down the scheduler's latch. */
public class MicroTask implements Runnable {
    private final Runnable work;
    private CountDownLatch latch;

    public MicroTask(Runnable work) {
        this.work = work;
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            work.run();
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
