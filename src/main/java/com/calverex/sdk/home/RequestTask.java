package com.calverex.sdk.home;

import java.util.concurrent.CountDownLatch;

/** One request of a compose request: it counts the shared latch down once when it is done. */
public abstract class RequestTask {
    private volatile CountDownLatch latch;

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    protected void finish() {
        CountDownLatch current = latch;
        if (current != null) {
            current.countDown();
        }
    }
}
