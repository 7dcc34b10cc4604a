/*
 * Describes a group by id, name, type and enabled flag, with its members in groupDetail, each a
 * device id and data point id plus its own enable flag. saveDeviceMultiControl accepts one, and
 * the relation and link beans carry them.
 */
package com.calverex.smart.android.device.bean;

import java.util.List;

/** A multi-control group: data points of several devices that switch together. */
public class MultiControlBean {
    private long id;
    private String groupName;
    private int groupType;
    /**
     * Group-wide switch, kept apart from each member's enable flag.
     */
    private boolean enabled;
    private List<GroupDetailBean> groupDetail;

    /** One member: a device's data point. */
    public static class GroupDetailBean {
        private String devId;
        /**
         * An int, unlike the text dpId that queryLinkInfoByDp takes.
         */
        private int dpId;
        /**
         * Starts true, so a member added without setEnable is active, while the group's own
         * enabled starts false.
         */
        private boolean enable = true;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<GroupDetailBean> getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(List<GroupDetailBean> groupDetail) {
        this.groupDetail = groupDetail;
    }
}
