package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** The multi-control groups of a device (version 2 of the list). */
public class DeviceSyncControlBean implements java.io.Serializable {
    private List<GroupMultiExprBean> groups;

    public List<GroupMultiExprBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupMultiExprBean> groups) {
        this.groups = groups;
    }
}
