package com.calverex.sdk.ble.core.manager;

import com.calverex.smart.android.base.ApiParams;

/** Builds API parameters: name, version, whether the session is needed, one post entry. */
public final class ApiParamsHelper {
    private ApiParamsHelper() {
    }

    public static ApiParams createParams(String apiName, String apiVersion, boolean sessionRequire) {
        ApiParams params = new ApiParams(apiName, apiVersion);
        params.setSessionRequire(sessionRequire);
        return params;
    }

    public static ApiParams createParamsWithPostData(String apiName, String apiVersion, String key, Object value, boolean sessionRequire) {
        ApiParams params = createParams(apiName, apiVersion, sessionRequire);
        params.putPostData(key, value);
        return params;
    }

    /** The params of a request made with one key (a token, a device id); the caller adds the post data. */
    public static ApiParams createParams(String key, String apiName, String apiVersion, Object listener) {
        return new ApiParams(apiName, apiVersion);
    }
}
