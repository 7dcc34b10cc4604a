/*
 * Serializable holder of one room; its id is the long that IThingHome.removeRoom and sortRoom
 * take. Accessors store and return values with no copies, and both lists stay null until set,
 * unlike RoomInfoBean, which keeps devices and groups in one typed list.
 */
package com.calverex.smart.home.sdk.bean;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import java.util.List;

/** A room of a home with its devices and groups. */
public class RoomBean implements java.io.Serializable {
    private long roomId;
    private String name;
    /**
     * Reads 0 when unset; nothing here orders rooms by it, so any sorting is left to readers.
     */
    private int displayOrder;
    private String background;
    private String iconUrl;
    /**
     * Separate typed lists for devices and groups, each null until its setter runs.
     */
    private List<DeviceBean> deviceList;
    private List<GroupBean> groupList;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }
}
