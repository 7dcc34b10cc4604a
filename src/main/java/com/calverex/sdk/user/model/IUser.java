package com.calverex.sdk.user.model;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.sdk.api.IResultCallback;

/** The account: verify codes, register, log in and out, the logged-in user. */
public interface IUser {
    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback);

    void registerAccountWithEmail(String countryCode, String email, String passwd, String code, IRegisterCallback callback);

    void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback);

    void loginOrRegisterWithUid(String countryCode, String uid, String passwd, IUidLoginCallback callback);

    void loginWithToken(String countryCode, String token, ILoginCallback callback);

    void logout(ILogoutCallback callback);

    boolean isLogin();

    User getUser();

    void saveUser(User user);

    void updateUserInfo(IResultCallback callback);

    void reRickName(String nickName, IResultCallback callback);
}
