/*
 * Registers one object under three service interfaces and answers every account question by
 * delegating to the user instance held by ThingHomeSdk. getUserCoreManager, getUserInstance and
 * getUserDomainManager all return that same instance, so login state, uid, sid and phone code
 * reflect whatever user it currently holds. The highway manager sends a token request each time it
 * is called, and it stores the token in ThingHighwayUtil before telling the caller. Settings calls
 * go through one UserCommonManager created with the plugin, and init and dependencies do nothing.
 */
package com.calverex.sdk.user;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.api.IThingUserCommonPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.network.util.ThingHighwayUtil;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.android.user.api.IUserHighwayManager;
import com.calverex.smart.android.user.bean.HighwayTokenBean;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.sdk.api.IThingUser;

/** The account component: the SDK's one user manager, the logged-in user and their highway token. */
@ThingComponentsService({IThingUserAggregationPlugin.class, IBaseUser.class, IThingUserPlugin.class})
public class ThingUserAggregationPlugin extends AbstractComponentService implements IThingUserAggregationPlugin, IBaseUser, IThingUserPlugin {
    // Created when the plugin is constructed and returned by every getUserCommonManager call, so
    // all callers share this one manager.
    private final IThingUserCommonPlugin commonManager = new UserCommonManager();

    @Override
    public IUser getUserCoreManager() {
        return ThingHomeSdk.getUserInstance();
    }

    @Override
    public IThingUser getUserInstance() {
        return ThingHomeSdk.getUserInstance();
    }

    /** Asks the cloud for a highway access token and keeps it for the highway calls. */
    @Override
    public IUserHighwayManager getUserHighwayManager() {
        // Each call of the returned manager sends a new request; nothing is cached in this class,
        // and the token lives only in ThingHighwayUtil.
        return callback -> new Business().asyncRequest(new ApiParams("thing.m.user.highway.token", "1.0"),
                HighwayTokenBean.class, new Business.ResultListener<HighwayTokenBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, HighwayTokenBean bizResult, String apiName) {
                        // Passes on the cloud's error code and message and leaves any token stored
                        // earlier as it was.
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, HighwayTokenBean bizResult, String apiName) {
                        // Stored before the callback runs, so code the callback starts can already
                        // make highway calls with the new token.
                        ThingHighwayUtil.setAccessToken(bizResult.getAccessToken());
                        callback.onSuccess(bizResult);
                    }
                });
    }

    @Override
    public boolean isLogin() {
        return getUserCoreManager().isLogin();
    }

    @Override
    public String getUid() {
        User user = getUserCoreManager().getUser();
        // Yields null when the user instance holds no user, rather than throwing.
        return user == null ? null : user.getUid();
    }

    @Override
    public String phoneCode() {
        // Reads the same instance that getUserCoreManager returns, but fetches it straight from
        // ThingHomeSdk.
        User user = ThingHomeSdk.getUserInstance().getUser();
        return user == null ? null : user.getPhoneCode();
    }

    @Override
    public String getSid() {
        User user = getUserCoreManager().getUser();
        return user == null ? null : user.getSid();
    }

    @Override
    public IUser getUserDomainManager() {
        // Returns the core manager itself rather than a separate object.
        return getUserCoreManager();
    }

    @Override
    public IThingUserCommonPlugin getUserCommonManager() {
        return commonManager;
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }
}
