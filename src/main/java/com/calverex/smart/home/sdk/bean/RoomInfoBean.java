/*
 * Plain holder of one room's data; unlike RoomBean it is not Serializable, and it keeps devices
 * and groups together in deviceList, told apart by each entry's type.
 */
package com.calverex.smart.home.sdk.bean;

import java.util.List;
import java.util.List;

/** A room's data: its devices and groups. */
public class RoomInfoBean {
    private long roomId;
    private String name;
    private String background;
    /**
     * Despite its name, holds group entries too; null until setDeviceList runs.
     */
    private List<DeviceAndGroupInRoomBean> deviceList;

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

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<DeviceAndGroupInRoomBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceAndGroupInRoomBean> deviceList) {
        this.deviceList = deviceList;
    }
}
