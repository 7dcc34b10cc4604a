/*
 * Keeps the logged-in account. Every login, registration or profile change that the cloud answers
 * with a user goes through saveUser, which holds the user in memory, gives its session id to
 * ThingSmartNetWork and, once an app context exists, writes it as JSON to private preferences. The
 * constructor reads that JSON back and restores the session. clear, run on logout, undoes all
 * three and unsubscribes every MQTT topic. Requests go through one UserBusiness, and small
 * adapters turn its ResultListener answers into the various callback types.
 */
package com.calverex.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.http.BusinessResponse;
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
import com.calverex.smart.interior.mqtt.ThingMqttServer;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingUser;

import java.io.File;

/**
 * The account. The logged-in user (with the session id) is kept in the app's preferences, so a
 * restart stays logged in; the session goes to the network layer.
 */
public class ThingUser implements IThingUser {
    /**
     * The preferences file and key under which the whole User is stored as one JSON string.
     */
    private static final String PREFS = "thing_user";
    private static final String KEY_USER = "user";
    private final UserBusiness business = new UserBusiness();
    /**
     * Null until a login or a saved user is read, and again after logout; getUser returns this
     * same object.
     */
    private User user;

    public ThingUser() {
        Context context = ThingSmartNetWork.getAppContext();
        // Without an app context nothing is read, so the object starts logged out. A saved user
        // whose sid is null sets a null session.
        String saved = context == null ? null : prefs().getString(KEY_USER, null);
        if (saved != null) {
            user = JSON.parseObject(saved, User.class);
            ThingSmartNetWork.setSession(user.getSid());
        }
    }

    /** Null before ThingHomeSdk.init: the user is then kept in memory only. */
    private SharedPreferences prefs() {
        // The context is looked up on every call, so preferences become usable as soon as a
        // context exists, without recreating this object.
        Context context = ThingSmartNetWork.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        business.sendVerifyCode(userName, region, countryCode, type, resultOf(callback));
    }

    @Override
    public void registerAccountWithEmail(String countryCode, String email, String passwd, String code, IRegisterCallback callback) {
        business.registerWithEmail(countryCode, email, passwd, code, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, User result, String apiName) {
                // A registration logs the user in: the answered user is saved just as a login's
                // is, before the callback runs.
                saveUser(result);
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        // The first argument names the account kind, "email" here and "mobile" for phone login;
        // both answers go through loginOf.
        business.loginWithPassword("email", countryCode, email, passwd, loginOf(callback));
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        business.loginWithPassword("mobile", countryCode, phone, passwd, loginOf(callback));
    }

    @Override
    public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, IUidLoginCallback callback) {
        business.loginOrRegisterWithUid(countryCode, uid, passwd, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // The answer carries the user's fields and a top-level homeId. The whole object is
                // converted to User, homeId is handed over separately, and an absent homeId gives
                // 0.
                User logged = result.toJavaObject(User.class);
                saveUser(logged);
                callback.onSuccess(logged, result.getLongValue("homeId"));
            }
        });
    }

    @Override
    public void loginWithToken(String countryCode, String token, ILoginCallback callback) {
        business.loginWithToken(countryCode, token, loginOf(callback));
    }

    /** The local session ends even when the cloud cannot be told. */
    @Override
    public void logout(ILogoutCallback callback) {
        business.logout(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // Failure and success run the same steps, so the callback always hears success.
                clear();
                callback.onSuccess();
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                clear();
                callback.onSuccess();
            }
        });
    }

    private void clear() {
        // The order is the in-memory user, the network session, the MQTT subscriptions, then the
        // stored JSON; the stored copy is removed only when a context exists.
        user = null;
        ThingSmartNetWork.setSession(null);
        ThingMqttServer.getInstance().unSubscribeAll();
        if (prefs() != null) {
            prefs().edit().remove(KEY_USER).apply();
        }
    }

    @Override
    public boolean isLogin() {
        // All three must hold, so a kept user whose sid is null counts as logged out, as does a
        // user when the network layer holds no session.
        return user != null && user.getSid() != null && ThingSmartNetWork.getSession() != null;
    }

    @Override
    public User getUser() {
        return user;
    }

    /** A user without a session id keeps the current one. */
    @Override
    public void saveUser(User newUser) {
        // For example, when the kept user has sid "s1" and updateUserInfo answers a user without
        // one, "s1" is copied onto the new object and the session stays "s1". When no user is kept
        // and the new one has no sid, the session becomes null. newUser must not be null, and it
        // is changed in place.
        if (newUser.getSid() == null && user != null) {
            newUser.setSid(user.getSid());
        }
        user = newUser;
        ThingSmartNetWork.setSession(newUser.getSid());
        if (prefs() != null) {
            // The whole user replaces the previous JSON each time.
            prefs().edit().putString(KEY_USER, JSON.toJSONString(newUser)).apply();
        }
    }

    @Override
    public void updateUserInfo(IResultCallback callback) {
        // The fresh user from the cloud replaces the kept one through saveUser; a null callback is
        // allowed.
        business.getUserInfo(new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, User result, String apiName) {
                saveUser(result);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void reRickName(String nickName, IReNickNameCallback callback) {
        business.updateNickName(nickName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The nickname is changed locally only after the cloud accepts it, and it is
                // stored again through saveUser with the sid unchanged. With no kept user, only
                // the callback runs.
                if (user != null) {
                    user.setNickName(nickName);
                    saveUser(user);
                }
                callback.onSuccess();
            }
        });
    }

    /** The user answered by the cloud replaces the kept one, after a change of their settings. */
    private Business.ResultListener<User> changed(final IResultCallback callback) {
        // The callback must not be null. The answered user passes through saveUser, so it keeps
        // the current sid when the answer lacks one.
        return new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, User result, String apiName) {
                saveUser(result);
                callback.onSuccess();
            }
        };
    }

    @Override
    public void setTempUnit(int tempUnit, IResultCallback callback) {
        // Each profile change sends one field, named by the second argument, to the API named by
        // the first.
        business.updateUser("thing.m.user.temp.unit.update", "tempUnit", tempUnit, changed(callback));
    }

    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        business.updateUser("thing.m.user.timezone.update", "timezoneId", timezoneId, changed(callback));
    }

    @Override
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        byte[] bytes;
        try {
            // The whole file is read into memory and sent as one-line Base64 (NO_WRAP) in the
            // "avatar" field. A read failure answers code "2309" with the exception text and sends
            // nothing.
            bytes = java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            callback.onError("2309", String.valueOf(e));
            return;
        }
        business.updateUser("thing.m.user.avatar.upload", "avatar", android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP), avatarOf(callback));
    }

    @Override
    public void updateAvatarWithImageUrl(String url, IBooleanCallback callback) {
        business.updateUser("thing.m.user.avatar.url.update", "headPic", url, avatarOf(callback));
    }

    private Business.ResultListener<User> avatarOf(final IBooleanCallback callback) {
        // Wraps the IBooleanCallback in changed, so the user the cloud answers is saved, as for
        // other profile changes.
        return changed(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    @Override
    public void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback) {
        business.queryDomain(bizCode, key, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void getUserLoginMultiTerminal(IUserBusinessCallback<UserLoginMultiterminalVO> callback) {
        // This request sends an empty post body.
        business.request("thing.m.user.login.terminal.list", new JSONObject(), UserLoginMultiterminalVO.class, businessOf(callback));
    }

    @Override
    public void getLogoutDeviceVerifyToken(String countryCode, String account, String password, String authCode, String verificationToken,
                                           boolean isPasswordExit, int accountType, int businessValidateType,
                                           IUserBusinessCallback<MultiTerminalBean> callback) {
        JSONObject post = new JSONObject();
        post.put("countryCode", countryCode);
        post.put("account", account);
        // The password is sent only when isPasswordExit is true; otherwise the field is null.
        post.put("password", isPasswordExit ? password : null);
        post.put("authCode", authCode);
        post.put("verificationToken", verificationToken);
        post.put("accountType", accountType);
        post.put("businessValidateType", businessValidateType);
        business.request("thing.m.user.login.terminal.logout.code", post, MultiTerminalBean.class, businessOf(callback));
    }

    @Override
    public void logoutMultiTerminal(String terminalId, String loginOutCode, IBooleanCallback callback) {
        JSONObject post = new JSONObject();
        post.put("terminalId", terminalId);
        post.put("loginOutCode", loginOutCode);
        // The Boolean's value is not checked; any success answer calls onSuccess.
        business.request("thing.m.user.login.terminal.logout", post, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                callback.onSuccess();
            }
        });
    }

    /**
     * Passes the parsed result, or the error code and message, straight on; the callback must not
     * be null.
     */
    private static <T> Business.ResultListener<T> businessOf(final IUserBusinessCallback<T> callback) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                callback.onSuccess(result);
            }
        };
    }

    /**
     * The user is saved before the callback runs, so getUser and isLogin already reflect the login
     * inside onSuccess.
     */
    private Business.ResultListener<User> loginOf(final ILoginCallback callback) {
        return new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse response, User result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, User result, String apiName) {
                saveUser(result);
                callback.onSuccess(result);
            }
        };
    }

    /** Hands a plain answer to an IResultCallback (which may be null). */
    public static <T> Business.ResultListener<T> resultOf(final IResultCallback callback) {
        // The result value is ignored, and a null callback is skipped; ThingOTAService also uses
        // this adapter for its plain requests.
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }

    /** The account's business domains are kept in its extras under "domains" ({bizCode: {key: domain}}). */
    @Override
    public String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key) {
        // Makes no request. For example, extras {"domains":{"bizA":{"k":"d1"}}} with bizCode
        // "bizA" and key "k" give "d1". A missing user, extras, level or key, or a level that is
        // not a Map, gives null, and a non-string domain is returned through toString.
        User user = getUser();
        Object domains = user == null || user.getExtras() == null ? null : user.getExtras().get("domains");
        Object biz = domains instanceof java.util.Map ? ((java.util.Map<?, ?>) domains).get(bizCode) : null;
        Object domain = biz instanceof java.util.Map ? ((java.util.Map<?, ?>) biz).get(key) : null;
        return domain == null ? null : domain.toString();
    }
}
