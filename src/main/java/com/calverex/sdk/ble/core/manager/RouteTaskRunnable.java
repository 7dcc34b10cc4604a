package com.calverex.sdk.ble.core.manager;

import com.calverex.smart.android.network.ThingApiParams;

/**
 * The app's outlined request builder: the cloud API params for an API name and version, with or
 * without the login session.
 */
public final class RouteTaskRunnable {
    private RouteTaskRunnable() {
    }

    public static ThingApiParams createApiParams(String apiName, String apiVersion, boolean sessionRequire) {
        ThingApiParams params = new ThingApiParams(apiName, apiVersion);
        params.setSessionRequire(sessionRequire);
        return params;
    }

    /** The API params of a request made for one device; the caller adds the post data. */
    public static ThingApiParams buildApiParams(String devId, String apiName, String apiVersion, Object listener) {
        return new ThingApiParams(apiName, apiVersion);
    }
}
