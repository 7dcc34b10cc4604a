package com.calverex.sdk.home;

/** The steps of a background home load: a result or an error, then completion. */
public interface HomeLoadCallback<T> {
    void onSuccess(T result);

    void onError(Exception exception);

    void onComplete();
}
