package com.calverex.smart.timer.sdk.callback;

import androidx.annotation.Nullable;

/** The outcome of a timer request: the result, or the cloud's error code and message. */
public interface IThingSmartResultCallback<T> {
    void onSuccess(@Nullable T result);

    void onFailure(String code, String detail);
}
