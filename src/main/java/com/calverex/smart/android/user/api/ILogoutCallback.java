/*
 * Reports a finished logout, or its error code and message.
 */
package com.calverex.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
