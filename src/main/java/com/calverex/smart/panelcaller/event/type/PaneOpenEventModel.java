package com.calverex.smart.panelcaller.event.type;

/** A panel was opened for a device (groupId -1) or a group. */
public class PaneOpenEventModel {
    private final String devId;
    private final long groupId;

    public PaneOpenEventModel(String devId, long groupId) {
        this.devId = devId;
        this.groupId = groupId;
    }

    public String getDevId() { return devId; }
    public long getGroupId() { return groupId; }
}
