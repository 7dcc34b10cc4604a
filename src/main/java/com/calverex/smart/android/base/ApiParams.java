package com.calverex.smart.android.base;

import com.calverex.smart.android.network.ThingApiParams;

/** The API call parameters that the business classes build. */
public class ApiParams extends ThingApiParams {
    public ApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }

    public ApiParams(String apiName, String apiVersion, String postData) {
        super(apiName, apiVersion, postData);
    }
}
