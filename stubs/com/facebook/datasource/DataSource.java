// Stand-in for Fresco (not served): the result of a pipeline request, delivered to subscribers.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {
    boolean isFinished();

    boolean hasFailed();

    Throwable getFailureCause();

    float getProgress();

    T getResult();

    boolean close();

    void subscribe(DataSubscriber<T> subscriber, Executor executor);
}
