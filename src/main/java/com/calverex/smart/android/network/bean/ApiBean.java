package com.calverex.smart.android.network.bean;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.ThingApiParams;

/** One entry of a batch call: the API, its version and its post data. */
public class ApiBean {
    public String a;
    public String v;
    public JSONObject params;

    public ApiBean() {
    }

    public ApiBean(ThingApiParams apiParams) {
        this.a = apiParams.getApiName();
        this.v = apiParams.getApiVersion();
        this.params = apiParams.getPostData();
    }
}
