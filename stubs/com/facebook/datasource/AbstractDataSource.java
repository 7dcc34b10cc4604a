// Stand-in for Fresco (not served): a data source that its producer finishes with a result or a failure.
package com.facebook.datasource;

import com.facebook.common.references.CloseableReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Unlike Fresco's abstract class, this one can be built directly and is finished through public
 * setters.
 */
public class AbstractDataSource<T> implements DataSource<T> {
    private final List<Object[]> subscribers = new ArrayList<>();
    private T result;
    private Throwable failure;
    private float progress;
    private boolean finished;
    private boolean closed;

    @Override
    public synchronized boolean isFinished() {
        return finished;
    }

    @Override
    public synchronized boolean hasFailed() {
        return failure != null;
    }

    @Override
    public synchronized Throwable getFailureCause() {
        return failure;
    }

    @Override
    public synchronized float getProgress() {
        return progress;
    }

    @Override
    public synchronized T getResult() {
        return result;
    }

    /**
     * Closing before the source finishes tells no subscriber here, while Fresco calls
     * onCancellation on each.
     */
    @Override
    public boolean close() {
        T old;
        synchronized (this) {
            if (closed) {
                return false;
            }
            closed = true;
            old = result;
            result = null;
            subscribers.clear();
        }
        if (old instanceof CloseableReference) {
            ((CloseableReference<?>) old).close();
        }
        return true;
    }

    @Override
    public void subscribe(DataSubscriber<T> subscriber, Executor executor) {
        boolean done;
        synchronized (this) {
            if (closed) {
                return;
            }
            subscribers.add(new Object[] {subscriber, executor});
            done = finished;
        }
        if (done) {
            notify(subscriber, executor);
        }
    }

    /** Finishes the source with its result (null for none) and tells the subscribers. */
    public boolean setResult(T value) {
        synchronized (this) {
            if (closed || finished) {
                return false;
            }
            result = value;
            progress = 1f;
            finished = true;
        }
        notifySubscribers();
        return true;
    }

    public boolean setFailure(Throwable throwable) {
        synchronized (this) {
            if (closed || finished) {
                return false;
            }
            failure = throwable;
            finished = true;
        }
        notifySubscribers();
        return true;
    }

    @SuppressWarnings("unchecked")
    private void notifySubscribers() {
        List<Object[]> copy;
        synchronized (this) {
            copy = new ArrayList<>(subscribers);
        }
        for (Object[] entry : copy) {
            notify((DataSubscriber<T>) entry[0], (Executor) entry[1]);
        }
    }

    /**
     * Each notice calls onProgressUpdate just before onNewResult; Fresco reports progress
     * separately, through setProgress.
     */
    private void notify(DataSubscriber<T> subscriber, Executor executor) {
        executor.execute(() -> {
            if (hasFailed()) {
                subscriber.onFailure(this);
            } else {
                subscriber.onProgressUpdate(this);
                subscriber.onNewResult(this);
            }
        });
    }
}
