/*
 * Builds parameter maps for statistics events and sends them to the statistics service. Each map
 * carries the device id, the operation name and a 1/0 status, plus an optional duration or error
 * code. pushSweeperLog looks the service up through the MicroContext service manager. It drops the
 * event silently when the service is absent, the parameters are null or the event id is empty.
 */
package com.calverex.smart.rnplugin.trctlasermanager;

import android.text.TextUtils;

import chip.devicecontroller.ParamMaps;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

public class StatUtils {

    /*成功*/
    public static final int SUCCESS = 1;

    /*失败*/
    public static final int FAIL = 0;

    /**
     * status holds SUCCESS (1) or FAIL (0).
     */
    public static Map<String, Object> buildParams(String deviceId, String methodName, int isSuccess) {
        Map<String, Object> params = ParamMaps.mapOf("device_id", deviceId,
                "name", methodName);
        params.put("status", isSuccess);
        return params;
    }

    /**
     * consumption_time is whatever the caller measured; MapDataParseManager passes nanoseconds
     * divided by 1,000,000, that is, milliseconds.
     */
    public static Map<String, Object> buildParams(String deviceId, String methodName, Long msTime, int isSuccess) {
        Map<String, Object> params = ParamMaps.mapOf("device_id", deviceId,
                "name", methodName);
        params.put("status", isSuccess);
        params.put("consumption_time", msTime);
        return params;
    }

    /**
     * error_code is added only for a non-empty message, whatever the status.
     */
    public static Map<String, Object> buildParams(String deviceId, String methodName, int isSuccess, String errorMsg) {
        Map<String, Object> params = ParamMaps.mapOf("device_id", deviceId,
                "name", methodName);
        params.put("status", isSuccess);
        if (!TextUtils.isEmpty(errorMsg)) {
            params.put("error_code", errorMsg);
        }
        return params;
    }

    /**
     * Unlike the overload above, error_code depends on the status. It is added for every FAIL,
     * even with a null or empty message, and left out on success even when a message is given.
     */
    public static Map<String, Object> buildParamsWithErrorCode(String deviceId, String methodName, int isSuccess, String errorMsg) {
        Map<String, Object> params = ParamMaps.mapOf("device_id", deviceId,
                "name", methodName);
        params.put("status", isSuccess);
        if (isSuccess == FAIL) {
            params.put("error_code", errorMsg);
        }
        return params;
    }

    public static void pushSweeperLog(String eventId, Map<String, Object> params) {
        // The service lookup happens before the argument checks, so it runs even for events that
        // are then dropped.
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service == null || params == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        service.eventObjectMap(eventId, params);
    }

}
