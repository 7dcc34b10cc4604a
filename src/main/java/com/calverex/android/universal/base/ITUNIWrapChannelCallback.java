package com.calverex.android.universal.base;

/**
 * A reply channel that takes the result object itself, so no JSON round trip is needed.
 */
public abstract class ITUNIWrapChannelCallback<T> implements ITUNIChannelCallback<T> {
    public abstract void callback(T result);
}
