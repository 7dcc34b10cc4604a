/*
 * Reports that a user call finished with no result, or gives an error code and message.
 */
package com.calverex.smart.android.user.api;

public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
