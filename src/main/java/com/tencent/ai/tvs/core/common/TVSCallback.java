package com.tencent.ai.tvs.core.common;

/** The outcome of a TVS call that returns no value. */
public interface TVSCallback {
    void onSuccess();

    void onError(int code);
}
