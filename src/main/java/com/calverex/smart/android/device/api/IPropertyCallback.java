/*
 * Reports one asynchronous result of type T, or an error code with message.
 */
package com.calverex.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String message);
}
