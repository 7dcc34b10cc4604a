package com.calverex.sdk.ble.core.manager;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.ThingApiParams;

/** The request builder under the name its callers give it; ApiParamsHelper does the work. */
public class ApiParamsFactory {

    public static ApiParams create(String apiName, String apiVersion, boolean sessionRequire) {
        return ApiParamsHelper.createParams(apiName, apiVersion, sessionRequire);
    }

    public static ApiParams createWithParam(String apiName, String apiVersion, String key, Object value, boolean sessionRequire) {
        return ApiParamsHelper.createParamsWithPostData(apiName, apiVersion, key, value, sessionRequire);
    }

    /** The request of an API made for one device; the caller adds the post data. */
    public static ThingApiParams create(String devId, String apiName, String apiVersion, Object listener) {
        return ApiParamsHelper.createParams(devId, apiName, apiVersion, listener);
    }
}
