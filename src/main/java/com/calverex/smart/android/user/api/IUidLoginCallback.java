/*
 * Delivers the User and a home id after login, or an error code and message.
 */
package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

public interface IUidLoginCallback {
    void onSuccess(User user, long homeId);

    void onError(String code, String error);
}
