package com.calverex.smart.sociallogin_api.callback;

/** How a social platform's sign-in ended; on success the user is logged in to the account. */
public interface IThingSocialLoginListener {
    void onCancel();

    void onError(String errorCode, String errorMessage);

    void onSuccess();
}
