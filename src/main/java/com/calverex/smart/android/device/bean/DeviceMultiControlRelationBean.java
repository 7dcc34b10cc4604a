/*
 * Pairs a device's data point list with the multi-control groups it belongs to, the shape
 * getDeviceDpLinkRelation delivers.
 */
package com.calverex.smart.android.device.bean;

import java.util.List;
import java.util.List;

/** A device's data points and the multi-control groups it is in. */
public class DeviceMultiControlRelationBean {
    /**
     * Either list stays null until set; nothing here replaces it with an empty list.
     */
    private List<DeviceDpInfoBean> datapoints;
    private List<MultiControlBean> mcGroups;

    public List<DeviceDpInfoBean> getDatapoints() {
        return datapoints;
    }

    public void setDatapoints(List<DeviceDpInfoBean> datapoints) {
        this.datapoints = datapoints;
    }

    public List<MultiControlBean> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<MultiControlBean> mcGroups) {
        this.mcGroups = mcGroups;
    }
}
