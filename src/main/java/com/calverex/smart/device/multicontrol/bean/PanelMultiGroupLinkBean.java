/*
 * Serializable answer of the dpType overload of queryMultiControlGroupInfo: one GroupMultiExprBean
 * rather than DeviceSyncControlBean's list, plus bindMaxValue and MenuSwitchDetailBean's
 * ParentRulesBean entries.
 */
package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** The multi-control group of a device's data point, with the rules above it. */
public class PanelMultiGroupLinkBean implements java.io.Serializable {
    private Integer bindMaxValue;
    /**
     * A single group, which stays null when none is set, so callers check it before reading its
     * members.
     */
    private GroupMultiExprBean multiGroup;
    private List<MenuSwitchDetailBean.ParentRulesBean> parentRules;

    public Integer getBindMaxValue() {
        return bindMaxValue;
    }

    public void setBindMaxValue(Integer bindMaxValue) {
        this.bindMaxValue = bindMaxValue;
    }

    public GroupMultiExprBean getMultiGroup() {
        return multiGroup;
    }

    public void setMultiGroup(GroupMultiExprBean multiGroup) {
        this.multiGroup = multiGroup;
    }

    public List<MenuSwitchDetailBean.ParentRulesBean> getParentRules() {
        return parentRules;
    }

    public void setParentRules(List<MenuSwitchDetailBean.ParentRulesBean> parentRules) {
        this.parentRules = parentRules;
    }
}
