package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** One room: its name and the devices in it. */
public interface IThingRoom {
    void updateRoom(String name, IResultCallback callback);

    void addDevice(String devId, IResultCallback callback);

    /** Puts each device (type 6) of the list in this room. */
    void addDeviceGroup(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);

    void removeDevice(String devId, IResultCallback callback);
}
