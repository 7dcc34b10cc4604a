/*
 * Records session-invalid events from an HTTP response or an MQTT message as analytics events.
 * recordHttp and recordMqtt each fill a SessionInvalidBean from their input and pass it to record.
 * record copies the bean's non-null fields into a map and sends it to the log plugin under a fixed
 * event key. Errors are caught at every level, so callers never receive an exception from these
 * methods.
 */
package com.calverex.smart.android.network.stat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.ble.core.manager.SdkHelpers;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBaseUser;
import com.calverex.smart.interior.log.IThingLogPlugin;

import java.util.HashMap;
import java.util.Map;

public class SessionInvalidStat {
    private static final String TAG = "thing-network SessionInvalidStat";

    /**
     * Does nothing when no IThingLogPlugin service is registered. "from" is always put, even when
     * null, while the other fields are added only when set. The bean's url is sent under the key
     * "host".
     */
    private static void record(SessionInvalidBean data) {
        IThingLogPlugin logService = PluginManager.service(IThingLogPlugin.class);
        if (logService != null) {
            Map<String, Object> map = new HashMap<>();
            try{
                map.put("from", data.from);
                if (data.code != null) {
                    map.put("code", data.code);
                }
                if (data.api != null) {
                    map.put("api", data.api);
                }
                if (data.url != null) {
                    map.put("host", data.url);
                }
                if (data.sid != null) {
                    map.put("sid", data.sid);
                }
                if (data.ext != null) {
                    map.put("ext", data.ext);
                }
                L.i(TAG, "session invalid stat: " + map);
                logService.event("thing_17594f97a489a4b3a2593d6b77c423e5", map);
            } catch (Exception ignored) {

            }
        }
    }

    public static void recordHttp(String from, ThingApiParams apiParams, BusinessResponse response) {
        try{
            SessionInvalidBean bean = new SessionInvalidBean();
            bean.from = from;

            if (apiParams != null) {
                bean.api = apiParams.getApiName();
                bean.url = apiParams.getServerHostUrl();
                // The sid comes from the URL parameters. When it is absent but a session exists,
                // the session is wrapped in a small JSON object instead, e.g. session "abc" gives
                // ext {"session":"abc"}.
                bean.sid = apiParams.getUrlParams().get("sid");
                if (bean.sid == null && apiParams.getSession() != null) {
                    bean.ext = "{\"session\":\"" + apiParams.getSession() + "\"}";
                }
            }

            if (response != null) {
                // The error code is taken only when a response exists, so a failure before any
                // response is recorded without a code.
                bean.code = response.getErrorCode();
            }

            record(bean);
        } catch (Throwable e) {
            SdkHelpers.logError("recordHttp error: ", TAG, e);
        }
    }

    public static void recordMqtt(String s) {
        try {
            SessionInvalidBean bean = new SessionInvalidBean();
            // The message must be JSON with a "data" object. If it is not, parsing throws or
            // jsonObject is null, and the next line then throws, and the catch below logs it.
            JSONObject jsonObject = JSON.parseObject(s).getJSONObject("data");
            // Only the "sessionInvalidAll" type supplies a sender and the current user's sid.
            // Other types keep both fields null.
            if ("sessionInvalidAll".equals(jsonObject.getString("type"))) {
                bean.from = jsonObject.getString("from");
                IBaseUser baseUser = PluginManager.service(IBaseUser.class);
                if (baseUser != null) {
                    bean.sid = baseUser.getSid();
                }
            }

            // Falls back to "mqtt" when the type did not match or the message carried no "from".
            if (bean.from == null) {
                bean.from = "mqtt";
            }

            // The whole raw message is kept as ext, whatever its type.
            bean.ext = s;

            record(bean);
        } catch (Throwable e) {
            SdkHelpers.logError("recordMqtt error: ", TAG, e);
        }
    }
}
