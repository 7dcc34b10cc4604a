/*
 * Serializable description of one multi-control group, used as the elements of
 * DeviceSyncControlBean, the single group of PanelMultiGroupLinkBean and the result of
 * updateMultiControlGroup. The group holds GroupDetailBean members, one per device and data point,
 * and each member lists its DatapointsBean entries; DatapointsBean is also reused by
 * MenuSwitchDetailBean and PanelLinkageDeviceBean.
 */
package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** A multi-control group: the switches (device and dp) that follow each other. */
public class GroupMultiExprBean implements java.io.Serializable {
    /**
     * Two separate Long ids, id and multiControlId, and every field is a boxed type, so each can
     * be null when the data leaves it out.
     */
    private Long id;
    private Long multiControlId;
    private String groupName;
    /**
     * A Boolean, not boolean: null means the value is absent, and unboxing it in a condition
     * throws NullPointerException.
     */
    private Boolean enabled;
    private Integer groupType;
    private List<GroupDetailBean> groupDetail;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMultiControlId() {
        return multiControlId;
    }

    public void setMultiControlId(Long multiControlId) {
        this.multiControlId = multiControlId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public List<GroupDetailBean> getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(List<GroupDetailBean> groupDetail) {
        this.groupDetail = groupDetail;
    }

    /**
     * One member of the group; it repeats multiControlId and enabled per member, so a member's
     * values can differ from the group's.
     */
    public static class GroupDetailBean implements java.io.Serializable {
        private String devId;
        private String devName;
        private Integer dpId;
        private String dpName;
        private Long multiControlId;
        private Boolean enabled;
        private Integer status;
        /**
         * Each member carries its own list of data points besides its single dpId.
         */
        private List<DatapointsBean> datapoints;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public Integer getDpId() {
            return dpId;
        }

        public void setDpId(Integer dpId) {
            this.dpId = dpId;
        }

        public String getDpName() {
            return dpName;
        }

        public void setDpName(String dpName) {
            this.dpName = dpName;
        }

        public Long getMultiControlId() {
            return multiControlId;
        }

        public void setMultiControlId(Long multiControlId) {
            this.multiControlId = multiControlId;
        }

        public Boolean getEnabled() {
            return enabled;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public List<DatapointsBean> getDatapoints() {
            return datapoints;
        }

        public void setDatapoints(List<DatapointsBean> datapoints) {
            this.datapoints = datapoints;
        }
    }

    /**
     * Shared by MenuSwitchDetailBean and PanelLinkageDeviceBean. No serialVersionUID is declared,
     * so the JVM derives one from the class shape; adding or renaming a field here makes earlier
     * serialized copies of this class and of the beans that embed it unreadable.
     */
    public static class DatapointsBean implements java.io.Serializable {
        private Integer dpId;
        private String code;
        private String name;

        public Integer getDpId() {
            return dpId;
        }

        public void setDpId(Integer dpId) {
            this.dpId = dpId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
