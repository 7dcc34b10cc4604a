/*
 * Reports a plug-in method call or its callback. The constructor is private, so the three
 * factories are the only way in, and each fixes the report type and which optional fields are set.
 * toInvoke and toInvokeFail share the call type and differ in success and extParams; toInvokeCB
 * uses the callback type and sets callbackData instead of success.
 */
package com.calverex.android.universal.base.bean;

import com.calverex.android.universal.base.TUNIReportUtils;

import java.util.Map;

/**
 * A plug-in method call (made, failed) or its callback.
 */
public class TUNIMethodReportBean extends TUNIReportBean {
    /**
     * Kept per instance because call and callback reports share this class; getReportType returns
     * it unchanged.
     */
    private final String reportType;
    public final String pluginName;
    public final String methodName;
    public final String args;
    public Boolean success;
    public String callbackData;
    public Map<String, Object> extParams;

    private TUNIMethodReportBean(String reportType, String envId, String pluginName, String methodName, String args) {
        super(envId);
        this.reportType = reportType;
        this.pluginName = pluginName;
        this.methodName = methodName;
        this.args = args;
    }

    public static TUNIMethodReportBean toInvoke(String envId, String pluginName, String methodName, String args) {
        TUNIMethodReportBean bean = new TUNIMethodReportBean(TUNIReportUtils.TTT_FUNCTION_CALL, envId, pluginName, methodName, args);
        bean.success = true;
        return bean;
    }

    public static TUNIMethodReportBean toInvokeFail(String envId, String pluginName, String methodName, String args, Map<String, Object> extParams) {
        TUNIMethodReportBean bean = new TUNIMethodReportBean(TUNIReportUtils.TTT_FUNCTION_CALL, envId, pluginName, methodName, args);
        bean.success = false;
        bean.extParams = extParams;
        return bean;
    }

    public static TUNIMethodReportBean toInvokeCB(String envId, String pluginName, String methodName, String args, String callbackData) {
        TUNIMethodReportBean bean = new TUNIMethodReportBean(TUNIReportUtils.TTT_FUNCTION_CALLBACK, envId, pluginName, methodName, args);
        bean.callbackData = callbackData;
        return bean;
    }

    @Override
    public String getReportType() {
        return reportType;
    }

    @Override
    public Map<String, Object> convertParams() {
        Map<String, Object> params = super.convertParams();
        params.put("pluginName", pluginName);
        params.put("methodName", methodName);
        params.put("args", args);
        // success stays null in callback reports, so their map leaves the key out instead of
        // putting null.
        if (success != null) {
            params.put("success", success);
        }
        if (callbackData != null) {
            params.put("callbackData", callbackData);
        }
        // extParams go in last, so any key in them that is already in the map, such as success or
        // envId, replaces the value put above; a failed call whose extParams hold success=true
        // reports true.
        if (extParams != null) {
            params.putAll(extParams);
        }
        return params;
    }
}
