/*
 * Generic result callback: a value of type T, or an error code and message.
 */
package com.calverex.smart.android.user.api;

public interface IUserBusinessCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
