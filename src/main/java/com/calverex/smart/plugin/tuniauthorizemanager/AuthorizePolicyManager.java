/*
 * Stores per-user, per-type consent to a policy in preferences and keeps it in step with a server
 * through AuthorizePolicyBusiness. authorizePolicy posts a choice and records whether it was
 * agreement. authorizePolicyStatus answers from cached JSON first and, unless a request already
 * succeeded since startup or the last logout, fetches the policy and rewrites the cache. Every key
 * joins the type, a fixed prefix and the current user id. One lazily built instance holds the
 * in-memory request flag, which a logout listener clears.
 */
package com.calverex.smart.plugin.tuniauthorizemanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.interior.api.IThingUserListenerPlugin;
import com.calverex.smart.interior.callback.ILogoutSuccessListener;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusReqBean;
import com.calverex.smart.plugin.tuniauthorizemanager.bean.AuthorizePolicyStatusRespBean;
import com.calverex.smart.plugin.tuniauthorizemanager.business.AuthorizePolicyBusiness;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * A single instance per process, so its flag and the preferences it writes are shared by every
 * caller, whatever the policy type or user.
 */
public class AuthorizePolicyManager {
    private IBaseUser iThingUserPlugin;
    private AuthorizePolicyBusiness business;
    private static final String AUTHORIZE_POLICY_STATUS_KEY = "STATUS";
    private static final String AUTHORIZE_POLICY_LOCAL_KEY = "AI_POLICY";
    /**
     * Set after a successful status request; while true, status queries that find cached JSON skip
     * the network.
     */
    private boolean hasRequestAuthorizePolicy = false;

    /**
     * The holder's initializer runs this while INSTANCE is still null, so it passes the guard; any
     * later construction, for example through reflection, sees the instance and throws.
     */
    private AuthorizePolicyManager() {
        if (SingletonHolder.INSTANCE != null) {
            throw new RuntimeException("To prohibit instance creation through reflection");
        }
        // May be null; getCurrentUserId then falls back to the anonymous id.
        iThingUserPlugin = PluginManager.service(IBaseUser.class);
        business = new AuthorizePolicyBusiness();
        registerLoginStateListener();
    }

    /**
     * The JVM creates the holder class, and so the instance, once, on the first call here.
     */
    public static AuthorizePolicyManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Example: type 3 with uid u1 gives 3_STATUS_u1 once callers prefix the type; logged out it
     * becomes 3_STATUS_anonymous.
     */
    private String getSpAuthorizeStatusKey() {
        return AUTHORIZE_POLICY_STATUS_KEY + "_" + getCurrentUserId();
    }

    /**
     * Same scheme under AI_POLICY, holding the policy JSON; the uid is read on each call, so
     * switching users switches the cache.
     */
    private String getSpAuthorizePolicyLocalKey() {
        return AUTHORIZE_POLICY_LOCAL_KEY + "_" + getCurrentUserId();
    }

    private void registerLoginStateListener() {
        IThingUserListenerPlugin iThingUserListenerPlugin = PluginManager.service(IThingUserListenerPlugin.class);
        // Without the listener service, logout never clears the request flag.
        if (iThingUserListenerPlugin == null) {
            return;
        }
        iThingUserListenerPlugin.registerLogoutListener(new ILogoutSuccessListener() {
            @Override
            public void logoutSuccess() {
                // Lets the next status query reach the server again.
                hasRequestAuthorizePolicy = false;
            }
        });
    }

    /**
     * Sends the user's choice for one policy type and version; status 1 is treated as agreement,
     * any other value as refusal.
     */
    public void authorizePolicy(@NonNull AuthorizePolicyReqBean bean, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        business.authorizePolicyAgreeOrDisAgree(bean.status, bean.type, bean.version, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String errorMsg) {
                TUNIResultUtil.error(fail, TUNIPluginError.NETWORK_REQUEST_ERROR, response.errorCode, response.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String errorMsg) {
                AuthorizePolicyRespBean respBean = new AuthorizePolicyRespBean();
                respBean.agreed = bean.status == 1;
                // Refusing blanks the cached policy JSON, so the next status query for this type
                // finds no cache and goes to the server regardless of the flag.
                if (bean.status != 1) {
                    PreferencesUtil.set(bean.type + "_" + getSpAuthorizePolicyLocalKey(), "");
                }
                TUNIResultUtil.success(success, respBean);
                // The agreed flag is stored after success is sent; status 1 stores true, status 0
                // stores false.
                PreferencesUtil.set(bean.type + "_" + getSpAuthorizeStatusKey(), bean.status == 1);
            }
        });
    }

    /**
     * 获取用户授权的状态
     * @param bean bean
     * @param success success
     * @param fail fail
     */
    public void authorizePolicyStatus(@NonNull AuthorizePolicyStatusReqBean bean, ITUNIChannelCallback<ThingPluginResult<AuthorizePolicyStatusRespBean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        boolean isAgreed = PreferencesUtil.getBoolean(bean.type + "_" + getSpAuthorizeStatusKey(), false);
        String policyJson = PreferencesUtil.getString(bean.type + "_" + getSpAuthorizePolicyLocalKey(), "");
        AuthorizePolicyStatusRespBean currentPolcy = null;
        if (!TextUtils.isEmpty(policyJson)) {
            currentPolcy = JSON.parseObject(policyJson, AuthorizePolicyStatusRespBean.class);
            // Forcing sign to 2 changes only the returned object, not the stored JSON.
            if (currentPolcy != null && isAgreed) {
                currentPolcy.sign = 2;
            }
            // Answering from cache here stops the network callback from sending success again, so
            // each call sends success at most once.
            TUNIResultUtil.success(success, currentPolcy);
        }
        //优先使用本地的缓存结果
        if (hasRequestAuthorizePolicy && !TextUtils.isEmpty(policyJson))
            return;
        // The fail callback fires only when no cached policy was sent by this call.
        business.authorizePolicyRequest(bean.type, new Business.ResultListener<AuthorizePolicyStatusRespBean>() {
            @Override
            public void onFailure(BusinessResponse response, AuthorizePolicyStatusRespBean statusData, String errorMsg) {
                if (TextUtils.isEmpty(policyJson)) {
                    TUNIResultUtil.error(fail, TUNIPluginError.NETWORK_REQUEST_ERROR, response.errorCode, response.errorMsg);
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, AuthorizePolicyStatusRespBean statusData, String errorMsg) {
                // A response without a link is dropped; an empty link yields a default bean with
                // sign 2, which is then stored as agreed.
                if (statusData != null && TextUtils.isEmpty(statusData.link)) {
                    // 数据非法
                    statusData = null;
                }
                if (statusData == null) {
                    statusData = new AuthorizePolicyStatusRespBean();
                    statusData.sign = 2;
                }

                // The agreed flag is true exactly when sign is 2, keeping it in step with the
                // stored JSON.
                PreferencesUtil.set(bean.type + "_" + getSpAuthorizeStatusKey(), statusData.sign == 2);
                String statusDataJson = JSON.toJSONString(statusData);
                // The cache is refreshed even when success was already sent from the old cache, so
                // the next query sees the new data.
                PreferencesUtil.set(bean.type + "_" + getSpAuthorizePolicyLocalKey(), statusDataJson);
                if (TextUtils.isEmpty(policyJson)) {
                    TUNIResultUtil.success(success, statusData);
                }
                // One flag covers all types and users. After any successful request, later queries
                // that find a cached policy answer only from the cache until logout.
                hasRequestAuthorizePolicy = true;
            }
        });
    }

    /**
     * Feeds every preference key; a null user service and a logged-out user both map to anonymous.
     */
    public String getCurrentUserId() {
        if (iThingUserPlugin != null && iThingUserPlugin.isLogin()) {
            return iThingUserPlugin.getUid();
        }
        return "anonymous";
    }

    public static class SingletonHolder {
        private static final AuthorizePolicyManager INSTANCE = new AuthorizePolicyManager();

        private SingletonHolder() {

        }
    }
}
