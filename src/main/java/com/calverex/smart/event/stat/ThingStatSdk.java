package com.calverex.smart.event.stat;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.common.utils.L;

import java.util.Map;

/** The app's statistics SDK: sends an event with its parameters to the cloud's event log. */
public final class ThingStatSdk {
    private static final String TAG = "ThingStatSdk";
    private static final String API_EVENT_REPORT = "thing.m.app.event.report";
    private static final ThingStatSdk INSTANCE = new ThingStatSdk();

    private ThingStatSdk() {
    }

    public static ThingStatSdk getInstance() {
        return INSTANCE;
    }

    /**
     * Sends one event: its id, type (e.g. "Crash"), category and parameters; realtime events are
     * sent at once rather than batched (this build sends every event at once).
     */
    public void reportEvent(String eventId, String eventType, String category, Map<String, Object> params, boolean realtime) {
        ApiParams apiParams = new ApiParams(API_EVENT_REPORT, "1.0");
        apiParams.putPostData("eventId", eventId);
        apiParams.putPostData("eventType", eventType);
        apiParams.putPostData("category", category);
        apiParams.putPostData("params", JSON.toJSONString(params));
        apiParams.putPostData("realtime", realtime);
        new Business().asyncRequest(apiParams, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                L.e(TAG, "event " + eventType + " not reported: " + response.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                L.i(TAG, "event " + eventType + " reported");
            }
        });
    }
}
