/*
 * Serializable element of the list that getSupportMultiControlGroupDeviceList returns; besides the
 * device's display fields it carries its room name, whether it is in a rule, a list of
 * multi-control ids and its data points as GroupMultiExprBean.DatapointsBean.
 */
package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** A device of the home that multi control can use, with its data points and groups. */
public class PanelLinkageDeviceBean implements java.io.Serializable {
    private String devId;
    private String name;
    private String iconUrl;
    private String productId;
    private String roomName;
    /**
     * A Boolean, so three states: true, false and null when the value is absent; unboxing null
     * throws NullPointerException.
     */
    private Boolean inRule;
    /**
     * List<Long> values; an element passed to enableMultiControlGroup or disableMultiControlGroup
     * unboxes to long, and a null element throws NullPointerException.
     */
    private List<Long> multiControlIds;
    /**
     * Shared DatapointsBean type, the same one MenuSwitchDetailBean uses.
     */
    private List<GroupMultiExprBean.DatapointsBean> datapoints;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public Boolean getInRule() {
        return inRule;
    }

    public void setInRule(Boolean inRule) {
        this.inRule = inRule;
    }

    public List<Long> getMultiControlIds() {
        return multiControlIds;
    }

    public void setMultiControlIds(List<Long> multiControlIds) {
        this.multiControlIds = multiControlIds;
    }

    public List<GroupMultiExprBean.DatapointsBean> getDatapoints() {
        return datapoints;
    }

    public void setDatapoints(List<GroupMultiExprBean.DatapointsBean> datapoints) {
        this.datapoints = datapoints;
    }
}
