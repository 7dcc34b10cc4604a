/*
 * Serializable answer of getBoundMultiControlGroupInfo. It reuses
 * GroupMultiExprBean.DatapointsBean for its own data points and for those of each group member,
 * while McGroupsBean and McGroupDetailBean copy the shape of GroupMultiExprBean and its
 * GroupDetailBean but store enable and enabled as primitive booleans. ParentRulesBean, with its
 * DpListBean entries, is also what PanelMultiGroupLinkBean carries.
 */
package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** A switch of a device as multi control sees it: its data points, the groups it is in and the rules above them. */
public class MenuSwitchDetailBean implements java.io.Serializable {
    /**
     * bindMaxValue is an Integer, so a missing value stays null and unboxing it for a comparison
     * throws NullPointerException.
     */
    private Integer bindMaxValue;
    /**
     * Uses GroupMultiExprBean.DatapointsBean, so a change to that class changes this list's
     * entries too.
     */
    private List<GroupMultiExprBean.DatapointsBean> datapoints;
    /**
     * Every group here is an McGroupsBean, not a GroupMultiExprBean, though both have the same
     * fields under the same names except enable and the groupDetail element type.
     */
    private List<McGroupsBean> mcGroups;
    private List<ParentRulesBean> parentRules;

    public Integer getBindMaxValue() {
        return bindMaxValue;
    }

    public void setBindMaxValue(Integer bindMaxValue) {
        this.bindMaxValue = bindMaxValue;
    }

    public List<GroupMultiExprBean.DatapointsBean> getDatapoints() {
        return datapoints;
    }

    public void setDatapoints(List<GroupMultiExprBean.DatapointsBean> datapoints) {
        this.datapoints = datapoints;
    }

    public List<McGroupsBean> getMcGroups() {
        return mcGroups;
    }

    public void setMcGroups(List<McGroupsBean> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public List<ParentRulesBean> getParentRules() {
        return parentRules;
    }

    public void setParentRules(List<ParentRulesBean> parentRules) {
        this.parentRules = parentRules;
    }

    public static class McGroupsBean implements java.io.Serializable {
        private Long id;
        private Long multiControlId;
        private String groupName;
        /**
         * A primitive boolean named enable with getter isEnable, where GroupMultiExprBean has a
         * Boolean enabled with getEnabled; an absent value reads false here instead of null, so
         * the two types cannot tell off from unknown the same way.
         */
        private boolean enable;
        private Integer groupType;
        /**
         * Members are McGroupDetailBean, and List<McGroupDetailBean> is not assignable to
         * GroupMultiExprBean's List<GroupDetailBean> even though the fields line up.
         */
        private List<McGroupDetailBean> groupDetail;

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

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public Integer getGroupType() {
            return groupType;
        }

        public void setGroupType(Integer groupType) {
            this.groupType = groupType;
        }

        public List<McGroupDetailBean> getGroupDetail() {
            return groupDetail;
        }

        public void setGroupDetail(List<McGroupDetailBean> groupDetail) {
            this.groupDetail = groupDetail;
        }
    }

    /**
     * Mirrors GroupMultiExprBean.GroupDetailBean field for field, but enabled is a primitive
     * boolean, so it defaults to false and isEnabled never returns null.
     */
    public static class McGroupDetailBean implements java.io.Serializable {
        private String devId;
        private String devName;
        private Integer dpId;
        private String dpName;
        private Long multiControlId;
        private boolean enabled;
        private Integer status;
        /**
         * The member's data points, typed with the shared GroupMultiExprBean.DatapointsBean.
         */
        private List<GroupMultiExprBean.DatapointsBean> datapoints;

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

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public List<GroupMultiExprBean.DatapointsBean> getDatapoints() {
            return datapoints;
        }

        public void setDatapoints(List<GroupMultiExprBean.DatapointsBean> datapoints) {
            this.datapoints = datapoints;
        }
    }

    /**
     * One parent rule: a Long id, a name and a list of DpListBean entries; PanelMultiGroupLinkBean
     * holds a list of this type as well.
     */
    public static class ParentRulesBean implements java.io.Serializable {
        private Long id;
        private String name;
        private List<DpListBean> dpList;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DpListBean> getDpList() {
            return dpList;
        }

        public void setDpList(List<DpListBean> dpList) {
            this.dpList = dpList;
        }
    }

    /**
     * Only an Integer dpId and a dpName, a smaller shape than DatapointsBean, which also carries a
     * code.
     */
    public static class DpListBean implements java.io.Serializable {
        private Integer dpId;
        private String dpName;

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
    }
}
