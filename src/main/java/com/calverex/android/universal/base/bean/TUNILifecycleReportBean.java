/*
 * Reports one container lifecycle step under the type TTT_PLUGIN_LIFECYCLE, adding the step's name
 * to the base map that holds envId.
 */
package com.calverex.android.universal.base.bean;

import com.calverex.android.universal.base.TUNIReportUtils;

import java.util.Map;

/**
 * A container lifecycle step (onContainerPause, onContainerResume, onContainerDestroy).
 */
public class TUNILifecycleReportBean extends TUNIReportBean {
    public final String lifeCycle;

    public TUNILifecycleReportBean(String envId, String lifeCycle) {
        super(envId);
        this.lifeCycle = lifeCycle;
    }

    @Override
    public String getReportType() {
        return TUNIReportUtils.TTT_PLUGIN_LIFECYCLE;
    }

    @Override
    public Map<String, Object> convertParams() {
        Map<String, Object> params = super.convertParams();
        // The name is put as given, so a null lifeCycle still puts the key with a null value.
        params.put("lifeCycle", lifeCycle);
        return params;
    }
}
