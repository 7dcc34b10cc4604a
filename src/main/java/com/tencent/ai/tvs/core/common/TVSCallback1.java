package com.tencent.ai.tvs.core.common;

/** The outcome of a TVS call that returns a value. */
public interface TVSCallback1<T> {
    void onSuccess(T result);

    void onError(int code);
}
