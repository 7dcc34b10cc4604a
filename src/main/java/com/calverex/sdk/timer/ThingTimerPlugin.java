/*
 * Serves cloud timers for devices and groups through one Business, and getTimerInstance returns
 * this same object, so all callers share it. Add and update build their post fields from the
 * builder in timerParams; the list and status calls build theirs inline. Answers reach callers
 * through two adapters: data passes a typed result and needs a non-null callback, while result
 * reports success only and accepts a null callback. init and dependencies do nothing.
 */
package com.calverex.sdk.timer;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.interior.api.IThingTimerPlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingCommonTimer;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The timer component: the cloud timers of devices and groups, grouped in tasks (categories).
 * A timer's actions are {"time": "HH:mm", "dps": {...}}; its status 1 is on, 0 off.
 */
@ThingComponentsService(IThingTimerPlugin.class)
public class ThingTimerPlugin extends AbstractComponentService implements IThingTimerPlugin, IThingCommonTimer {
    /**
     * Every timer request goes through this single instance.
     */
    private final Business business = new Business();

    @Override
    public void init(Application application) {
    }

    @Override
    public void dependencies() {
    }

    @Override
    public IThingCommonTimer getTimerInstance() {
        return this;
    }

    private static String typeOf(TimerDeviceTypeEnum type) {
        // Any type other than GROUP, null included, is sent as "device".
        return type == TimerDeviceTypeEnum.GROUP ? "group" : "device";
    }

    private ApiParams timerParams(String api, ThingTimerBuilder builder) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", builder.getDevId());
        params.putPostData("type", typeOf(builder.getDeviceType()));
        // The builder's actions string is parsed, and a null string is treated as an empty object.
        // For example, {"time":"08:30","dps":{"1":true}} sends time "08:30" and dps as the string
        // {"1":true}.
        JSONObject actions = builder.getActions() == null ? new JSONObject() : JSON.parseObject(builder.getActions());
        params.putPostData("time", actions.getString("time"));
        params.putPostData("dps", JSON.toJSONString(actions.getJSONObject("dps")));
        // Loops, status, alias and the push flag are sent as the builder holds them.
        params.putPostData("loops", builder.getLoops());
        params.putPostData("status", builder.getStatus());
        params.putPostData("aliasName", builder.getAliasName());
        params.putPostData("isAppPush", builder.isAppPush());
        return params;
    }

    @Override
    public void addTimer(ThingTimerBuilder builder, IResultCallback callback) {
        // Calls addTimer2 and drops the string it answers; this callback must not be null, because
        // it is called without a check.
        addTimer2(builder, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void addTimer2(ThingTimerBuilder builder, IThingDataCallback<String> callback) {
        ApiParams params = timerParams("thing.m.timer.add", builder);
        // A null task name is sent as an empty category.
        params.putPostData("category", builder.getTaskName() == null ? "" : builder.getTaskName());
        business.asyncRequest(params, String.class, data(callback));
    }

    @Override
    public void updateTimer(ThingTimerBuilder builder, IResultCallback callback) {
        ApiParams params = timerParams("thing.m.timer.update", builder);
        // The timer is picked by its id, sent as a string, and no category field is added.
        params.putPostData("timerId", String.valueOf(builder.getTimerId()));
        business.asyncRequest(params, Boolean.class, result(callback));
    }

    @Override
    public void getAllTimerList(String devId, TimerDeviceTypeEnum type, IThingDataCallback<List<TimerTask>> callback) {
        ApiParams params = new ApiParams("thing.m.timer.all.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("type", typeOf(type));
        // The answer is parsed as a list of TimerTask and passed on unchanged; the callback must
        // not be null.
        business.asyncArrayList(params, TimerTask.class, new Business.ResultListener<ArrayList<TimerTask>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<TimerTask> result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<TimerTask> result, String apiName) {
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public void getTimerList(String taskName, String devId, TimerDeviceTypeEnum type, IThingDataCallback<TimerTask> callback) {
        ApiParams params = new ApiParams("thing.m.timer.list", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("type", typeOf(type));
        // A null task name is sent as an empty category, as in addTimer2.
        params.putPostData("category", taskName == null ? "" : taskName);
        business.asyncRequest(params, TimerTask.class, data(callback));
    }

    @Override
    public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> ids, TimerUpdateEnum update, IResultCallback callback) {
        ApiParams params = new ApiParams("thing.m.timer.status.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("type", typeOf(type));
        // The ids are joined with commas, so ["12","15"] is sent as "12,15" and an empty list as
        // "". String.join throws on a null list.
        params.putPostData("ids", String.join(",", ids));
        // The enum constant's name is sent in lower case.
        params.putPostData("status", update.name().toLowerCase());
        business.asyncRequest(params, Boolean.class, result(callback));
    }

    @Override
    public void updateCategoryTimerStatus(String taskName, String devId, TimerDeviceTypeEnum type, TimerUpdateEnum update, IResultCallback callback) {
        ApiParams params = new ApiParams("thing.m.timer.category.status.update", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("type", typeOf(type));
        // Unlike getTimerList, a null task name is passed as it is here, not turned into "".
        params.putPostData("category", taskName);
        params.putPostData("status", update.name().toLowerCase());
        business.asyncRequest(params, Boolean.class, result(callback));
    }

    /**
     * Passes the parsed result, or the error code and message, straight on; callback is used
     * without a null check.
     */
    private static <T> Business.ResultListener<T> data(IThingDataCallback<T> callback) {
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
     * The Boolean's value is never checked, so any success answer, false included, calls
     * onSuccess; a null callback is skipped on both paths.
     */
    private static Business.ResultListener<Boolean> result(IResultCallback callback) {
        return new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };
    }
}
