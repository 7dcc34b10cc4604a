package com.calverex.android.universal.base.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One report to the plug-in call listeners: its type and the environment it comes from.
 */
public abstract class TUNIReportBean {
    public final String envId;

    protected TUNIReportBean(String envId) {
        this.envId = envId;
    }

    public abstract String getReportType();

    /**
     * The report as the parameter map that plain listeners receive.
     */
    public Map<String, Object> convertParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("envId", envId);
        return params;
    }
}
