package com.tencent.ai.tvs.base.wup;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import qrom.component.wup.base.IWorkRunner;

/** Runs the SDK's WUP requests one after another on one background thread. */
public class WupWorkRunner implements IWorkRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "tvs-wup");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void post(Runnable work) {
        EXECUTOR.execute(work);
    }
}
