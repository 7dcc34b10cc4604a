package com.calverex.sdk.home.bean;

/** One device or group in a home's display order (bizType 6 a device, 5 a group). */
public class DeviceSortResponseBean {
    private String bizId;
    private int bizType;
    private int displayOrder;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    /** The room the thing is in; "-1" when it is in none. */
    private String roomId;
    private int homeDisplayOrder;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public int getHomeDisplayOrder() { return homeDisplayOrder; }
    public void setHomeDisplayOrder(int homeDisplayOrder) { this.homeDisplayOrder = homeDisplayOrder; }
}
