/*
 * Builds analytics parameter maps and sends them to the platform statistics service. Each builder
 * puts device_id, name and status (a SUCCESS or FAIL value passed as useTime) into a fresh
 * HashMap, and some overloads add consumption_time or error_code. pushSweeperLog looks up
 * StatService through MicroContext on every call and sends the map only when the map, the tag and
 * the service are all present.
 */
package com.calverex.reactnativesweeper.view.laserMap.util;

import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

public class StatUtils {

    /**
     * These are the values callers pass as useTime, which is stored under "status";
     * buildParamsWithErrorCode compares against FAIL.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    public static Map<String, Object> buildParams(String id, String name,
                                                  Long consumptionTime, int useTime) {
        // Double-brace initialization creates an anonymous HashMap subclass, so device_id and name
        // go in first and status is added afterwards.
        Map<String, Object> paramsMap = new HashMap<String, Object>() {{
            put("device_id", id);
            put("name", name);
        }};
        paramsMap.put("status", useTime);
        // consumptionTime is a boxed Long, so a null argument is stored as a null value rather
        // than leaving the key out.
        paramsMap.put("consumption_time", consumptionTime);
        return paramsMap;
    }

    public static Map<String, Object> buildParams(String id, String name, int useTime) {
        Map<String, Object> paramsMap = new HashMap<String, Object>() {{
            put("device_id", id);
            put("name", name);
        }};
        paramsMap.put("status", useTime);
        return paramsMap;

    }

    public static Map<String, Object> buildParams(String id, String name, int useTime, String errorCode) {
        Map<String, Object> paramsMap = new HashMap<String, Object>() {{
            put("device_id", id);
            put("name", name);
        }};
        paramsMap.put("status", useTime);
        // error_code is added only when the string is non-null and non-empty, so passing "" leaves
        // the key absent.
        if (!TextUtils.isEmpty(errorCode)) {
            paramsMap.put("error_code", errorCode);
        }
        return paramsMap;
    }


    public static Map<String, Object> buildParamsWithErrorCode(String id, String name, int useTime, String errorCode) {
        Map<String, Object> paramsMap = new HashMap<String, Object>() {{
            put("device_id", id);
            put("name", name);
        }};
        paramsMap.put("status", useTime);
        // Here error_code depends on the status, not on its content: with useTime == FAIL (0) the
        // key is added even when errorCode is null, and with SUCCESS it is dropped.
        if (useTime == FAIL) {
            paramsMap.put("error_code", errorCode);
        }
        return paramsMap;
    }

    public static void pushSweeperLog(String tag, Map<String, Object> paramsMap) {
        // The lookup result is null-checked below, so a missing service, null map or empty tag
        // makes the push a silent no-op.
        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (paramsMap != null && !TextUtils.isEmpty(tag) && null != statService) {
            statService.eventObjectMap(tag, paramsMap);
        }
    }


}
