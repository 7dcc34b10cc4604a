/*
 * Lists a candidate device for multi-control by id, name and icon URL, with a rule flag and its
 * data points, the shape getMultiControlDeviceList returns.
 */
package com.calverex.smart.android.device.bean;

import java.util.List;
import java.util.List;

/** A device that can join multi-control, with its data points. */
public class MultiControlDevInfoBean {
    private String devId;
    private String name;
    private String iconUrl;
    /**
     * Set from outside; this class does not derive it from datapoints or any group.
     */
    private boolean inRule;
    /**
     * Reuses DeviceDpInfoBean, so each entry carries id, name and value text; null until set.
     */
    private List<DeviceDpInfoBean> datapoints;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isInRule() {
        return inRule;
    }

    public void setInRule(boolean inRule) {
        this.inRule = inRule;
    }

    public List<DeviceDpInfoBean> getDatapoints() {
        return datapoints;
    }

    public void setDatapoints(List<DeviceDpInfoBean> datapoints) {
        this.datapoints = datapoints;
    }
}
