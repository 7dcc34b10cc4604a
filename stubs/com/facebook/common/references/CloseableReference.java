// Stand-in for Fresco (not served): a counted reference; the value is closed with the last reference.
package com.facebook.common.references;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike Fresco's, this reference has no finalizer, so one that is dropped without close() never
 * closes its value; Fresco closes it then and reports the leak.
 */
public final class CloseableReference<T> implements Closeable, Cloneable {
    private final T value;
    private final AtomicInteger count;
    private boolean closed;

    private CloseableReference(T value, AtomicInteger count) {
        this.value = value;
        this.count = count;
    }

    public static <T extends Closeable> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<>(value, new AtomicInteger(1));
    }

    public synchronized T get() {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        return value;
    }

    @Override
    public synchronized CloseableReference<T> clone() {
        count.incrementAndGet();
        return new CloseableReference<>(get(), count);
    }

    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (count.decrementAndGet() == 0 && value instanceof Closeable) {
            try {
                ((Closeable) value).close();
            } catch (IOException ignored) {
                // nothing is left to release
            }
        }
    }

    public static void closeSafely(CloseableReference<?> reference) {
        if (reference != null) {
            reference.close();
        }
    }
}
