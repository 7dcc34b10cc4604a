/*
 * Accessors store and return values with no checks; RoomInfoBean.getDeviceList holds these, and
 * IThingRoom.addDeviceGroup takes a list of them.
 */
package com.calverex.smart.home.sdk.bean;

/** A device or group shown in a room (type 6 a device, 5 a group). */
public class DeviceAndGroupInRoomBean {
    private String id;
    /**
     * Unset, type reads 0, which matches neither a device nor a group.
     */
    private int type;
    private String name;
    private String iconUrl;
    /**
     * Unset, displayOrder reads 0; nothing here keeps it unique, so two entries may share an order
     * value.
     */
    private int displayOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}
