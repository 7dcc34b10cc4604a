/*
 * Accessors store and return values with no checks, so an entry never filled reads id null,
 * bizType 0 (neither kind) and roomId 0.
 */
package com.calverex.smart.home.sdk.bean;

/** A device or group of a home, with whether it is hidden (type 6 a device, 5 a group). */
public class DeviceAndGroupInHomeBean {
    /**
     * Held as text for both kinds, while group ids elsewhere, as in
     * IThingHomeStatusListener.onGroupAdded, are longs, so a group's id appears here in string
     * form.
     */
    private String id;
    private int bizType;
    private String name;
    private String iconUrl;
    private boolean hide;
    private long roomId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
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

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
