package com.calverex.sdk.user.model;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IQurryDomainCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IUserBusinessCallback;
import com.calverex.smart.android.user.bean.MultiTerminalBean;
import com.calverex.smart.android.user.bean.UserLoginMultiterminalVO;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.File;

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

    void reRickName(String nickName, IReNickNameCallback callback);

    /** 1 Celsius, 2 Fahrenheit. */
    void setTempUnit(int tempUnit, IResultCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);

    void uploadUserAvatar(File file, IBooleanCallback callback);

    void updateAvatarWithImageUrl(String url, IBooleanCallback callback);

    /** The link the app keeps for a business code and key (e.g. "faq", "logoff"). */
    void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback);

    /** The terminals logged in to the account. */
    void getUserLoginMultiTerminal(IUserBusinessCallback<UserLoginMultiterminalVO> callback);

    /**
     * The code that lets other terminals be logged out, after the user proved who they are (the
     * password, else the verification token of a code check).
     */
    void getLogoutDeviceVerifyToken(String countryCode, String account, String password, String authCode, String verificationToken,
                                    boolean isPasswordExit, int accountType, int businessValidateType,
                                    IUserBusinessCallback<MultiTerminalBean> callback);

    void logoutMultiTerminal(String terminalId, String loginOutCode, IBooleanCallback callback);
}
