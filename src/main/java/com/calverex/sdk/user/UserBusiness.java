/*
 * Each account call builds one ApiParams with version "1.0", puts the caller's values in as post
 * data and hands it to the inherited async request, which delivers the parsed answer to the
 * listener. Calls that act on the current account mark the request as needing a session; the
 * verify code, register and login calls do not set this. Yes/no answers go through
 * asyncRequestBoolean, and the others are parsed into the class given. Nothing here stores the
 * returned user.
 */
package com.calverex.sdk.user;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.user.bean.User;

import com.alibaba.fastjson.JSONObject;

/** Account requests: verify code, register, the log-ins, log out, user info. */
public class UserBusiness extends Business {
    public void sendVerifyCode(String userName, String region, String countryCode, int type, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.user.verifycode.send", "1.0");
        params.putPostData("userName", userName);
        params.putPostData("region", region);
        params.putPostData("countryCode", countryCode);
        params.putPostData("type", type);
        asyncRequestBoolean(params, listener);
    }

    public void registerWithEmail(String countryCode, String email, String passwd, String code, ResultListener<User> listener) {
        ApiParams params = new ApiParams("thing.m.user.email.register", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("email", email);
        params.putPostData("passwd", passwd);
        params.putPostData("code", code);
        asyncRequest(params, User.class, listener);
    }

    public void loginWithPassword(String field, String countryCode, String name, String passwd, ResultListener<User> listener) {
        // The field picks both the API and the post key. With "email", the email password login is
        // used and the name is sent as "email". With any other value, such as "mobile", the mobile
        // login is used and the name is sent under that value as the key, so the field must match
        // the key the mobile API reads.
        ApiParams params = new ApiParams("email".equals(field) ? "thing.m.user.email.password.login" : "thing.m.user.mobile.password.login", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData(field, name);
        params.putPostData("passwd", passwd);
        asyncRequest(params, User.class, listener);
    }

    /** The answer is the user, with the id of their first home as "homeId" when they have one. */
    public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams("thing.m.user.uid.password.login.reg", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("uid", uid);
        params.putPostData("passwd", passwd);
        // The answer is parsed as a raw JSONObject, not a User, so fields beyond User such as
        // "homeId" can still be read.
        asyncRequest(params, JSONObject.class, listener);
    }

    public void loginWithToken(String countryCode, String token, ResultListener<User> listener) {
        ApiParams params = new ApiParams("thing.m.user.token.login", "1.0");
        params.putPostData("countryCode", countryCode);
        params.putPostData("token", token);
        asyncRequest(params, User.class, listener);
    }

    public void logout(ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.user.logout", "1.0");
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    public void getUserInfo(ResultListener<User> listener) {
        ApiParams params = new ApiParams("thing.m.user.info.get", "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, User.class, listener);
    }

    public void updateNickName(String nickName, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.user.nick.name.update", "1.0");
        params.putPostData("nickName", nickName);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /** Changes one setting of the user; the answer is the user as the cloud now holds them. */
    public void updateUser(String api, String key, Object value, ResultListener<User> listener) {
        // The caller names the API, so this one method serves every setting that takes a single
        // key; the value goes into the post data as it is.
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData(key, value);
        params.setSessionRequire(true);
        asyncRequest(params, User.class, listener);
    }

    /**
     * The answer is the single string the cloud keeps for this bizCode and key pair.
     */
    public void queryDomain(String bizCode, String key, ResultListener<String> listener) {
        ApiParams params = new ApiParams("thing.m.app.domain.query", "1.0");
        params.putPostData("bizCode", bizCode);
        params.putPostData("key", key);
        params.setSessionRequire(true);
        asyncRequest(params, String.class, listener);
    }

    /** A request of the logged-in user with the given post data. */
    public <T> void request(String api, JSONObject post, Class<T> type, ResultListener<T> listener) {
        ApiParams params = new ApiParams(api, "1.0");
        // Every entry of post is copied as post data. An empty object sends the request with no
        // post data, and a null post throws here before any request is made.
        for (java.util.Map.Entry<String, Object> entry : post.entrySet()) {
            params.putPostData(entry.getKey(), entry.getValue());
        }
        params.setSessionRequire(true);
        asyncRequest(params, type, listener);
    }
}
