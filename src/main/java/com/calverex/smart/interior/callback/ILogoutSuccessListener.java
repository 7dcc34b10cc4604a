package com.calverex.smart.interior.callback;

/** Told when the user has logged out. */
public interface ILogoutSuccessListener {
    void logoutSuccess();
}
