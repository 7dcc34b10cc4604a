/*
 * Turns a plugin error into a failure result for a channel callback, and reports the same failure
 * to the listeners registered with TUNIReportUtils. Both overloads send the callback a JSON
 * ThingPluginResult carrying the error's code and message. They then report a map holding those
 * two values under "errorCode" and "errorMsg". The report is made even when the callback is null,
 * so failures are recorded whether or not anyone is waiting for the result.
 */
package com.calverex.android.universal.apimanager.util;

import com.alibaba.fastjson.JSON;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIReportUtils;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.HashMap;
import java.util.Map;

public class TUNIChannelErrorUtil {

    /**
     * pluginError is read on both paths, including the report, so it must not be null. innerId is
     * forwarded to the report's args slot.
     */
    public static void callback(TUNIContext tuniContext, String pluginName, String method, String innerId, ITUNIChannelCallback callback, TUNIPluginError pluginError) {
        if (callback != null) {
            ThingPluginResult pluginResult = new ThingPluginResult();
            pluginResult.errorCode = pluginError.getCode();
            pluginResult.errorMsg = pluginError.getMsg();
            callback.invoke(JSON.toJSONString(pluginResult));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", pluginError.getCode());
        map.put("errorMsg", pluginError.getMsg());
        TUNIReportUtils.reportTTTFunctionCallFail(tuniContext, pluginName, method, innerId, map);
    }

    /**
     * Builds the same callback result and failure map as the five-argument form, but has no
     * plugin, method or id of its own to report.
     */
    public static void callback(TUNIContext tuniContext, ITUNIChannelCallback callback, TUNIPluginError pluginError) {
        if (callback != null) {
            ThingPluginResult pluginResult = new ThingPluginResult();
            pluginResult.errorCode = pluginError.getCode();
            pluginResult.errorMsg = pluginError.getMsg();
            callback.invoke(JSON.toJSONString(pluginResult));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("errorCode", pluginError.getCode());
        map.put("errorMsg", pluginError.getMsg());
        // The report always names plugin "PluginConstants" and method "getConstants" with null
        // args, whatever call actually failed.
        TUNIReportUtils.reportTTTFunctionCallFail(tuniContext, "PluginConstants", "getConstants", null, map);
    }

}
