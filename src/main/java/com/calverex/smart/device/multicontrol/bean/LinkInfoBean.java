package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** The data points that a double-control link ties: the devices' dp ids and the map between them (JSON). */
public class LinkInfoBean implements java.io.Serializable {
    private String dpIdMap;
    private String dpIds;
    private String subDpIds;

    public String getDpIdMap() {
        return dpIdMap;
    }

    public void setDpIdMap(String dpIdMap) {
        this.dpIdMap = dpIdMap;
    }

    public String getDpIds() {
        return dpIds;
    }

    public void setDpIds(String dpIds) {
        this.dpIds = dpIds;
    }

    public String getSubDpIds() {
        return subDpIds;
    }

    public void setSubDpIds(String subDpIds) {
        this.subDpIds = subDpIds;
    }
}
