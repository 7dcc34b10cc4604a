package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the results that third-party authorisation reports to the web page. */
class ThirdPartyAuthHandler {
    static JSONObject buildErrorResult(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("errMsg", message);
        } catch (JSONException ignored) {
        }
        return result;
    }
}
