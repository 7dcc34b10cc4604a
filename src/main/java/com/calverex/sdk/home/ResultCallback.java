package com.calverex.sdk.home;

/** The answer of a home-data load. */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(String errorCode, String errorMsg);
}
