package com.calverex.sdk.ble.core.manager;

import com.calverex.smart.android.base.ApiParams;

/** Builds the cloud request of an API and version, with or without a session, and with one post value. */
public class ApiParamsFactory {

    public static ApiParams create(String apiName, String apiVersion, boolean sessionRequire) {
        ApiParams params = new ApiParams(apiName, apiVersion);
        params.setSessionRequire(sessionRequire);
        return params;
    }

    public static ApiParams createWithParam(String apiName, String apiVersion, String key, Object value, boolean sessionRequire) {
        ApiParams params = create(apiName, apiVersion, sessionRequire);
        params.putPostData(key, value);
        return params;
    }

    /** The request of an API made for one device; the caller adds the post data. */
    public static com.calverex.smart.android.network.ThingApiParams create(String devId, String apiName, String apiVersion, Object listener) {
        return RouteTaskRunnable.buildApiParams(devId, apiName, apiVersion, listener);
    }
}
