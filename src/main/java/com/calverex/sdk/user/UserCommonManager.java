/*
 * Sends settings requests through the inherited Business calls and reports the outcome on the
 * caller's callbacks. A time zone change is written to the local user only after the cloud accepts
 * it, and it is then saved back through the ThingHomeSdk user instance. A refused change therefore
 * leaves the local user as it was. The common config answer is passed on unchanged.
 */
package com.calverex.sdk.user;

import com.calverex.sdk.user.api.IThingUserCommonPlugin;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.ICommonConfigCallback;
import com.calverex.smart.android.user.bean.CommonConfigBean;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;

/** The user's settings on the cloud; the logged-in user is updated when the cloud takes them. */
public class UserCommonManager extends Business implements IThingUserCommonPlugin {
    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        ApiParams params = new ApiParams("thing.m.user.timezone.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("timezoneId", timezoneId);
        asyncRequest(params, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                // The callback is optional here, unlike in getCommonServices, which calls its
                // callback without a check.
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The user is read when the reply arrives, not when the request is sent. If no
                // user is held by then, only the callback runs.
                User user = ThingHomeSdk.getUserInstance().getUser();
                if (user != null) {
                    user.setTimezoneId(timezoneId);
                    // setTimezoneId changes only this User object, and saveUser hands the changed
                    // user back to the user instance.
                    ThingHomeSdk.getUserInstance().saveUser(user);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getCommonServices(ICommonConfigCallback callback) {
        asyncRequest(new ApiParams("thing.m.app.common.config", "1.0"), CommonConfigBean.class,
                new ResultListener<CommonConfigBean>() {
                    @Override
                    public void onFailure(BusinessResponse response, CommonConfigBean result, String apiName) {
                        // There is no null check, so this method needs a non-null callback.
                        callback.onError(response.getErrorCode(), response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, CommonConfigBean result, String apiName) {
                        callback.onSuccess(result);
                    }
                });
    }
}
