package com.calverex.smart.android.user.api;

/** The logged-in user as the SDK's components read it. */
public interface IBaseUser {
    boolean isLogin();

    String getUid();

    /** The cloud session id; null when logged out. */
    String getSid();

    /** The phone area code of the user's account (e.g. "86"); null when logged out. */
    String phoneCode();
}
