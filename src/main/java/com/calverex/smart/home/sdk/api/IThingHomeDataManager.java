package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/** The homes, rooms and devices loaded so far. */
public interface IThingHomeDataManager {
    DeviceBean getDeviceBean(String devId);

    HomeBean getHomeBean(long homeId);

    List<DeviceBean> getHomeDeviceList(long homeId);

    List<RoomBean> getHomeRoomList(long homeId);

    RoomBean getDeviceRoomBean(String devId);

    /** A loaded device by id, as the device caches hold it. */
    DeviceBean getDevRespBean(String devId);

    /** Whether a home load fetches its products' panel infos before it reports. */
    boolean shouldAutoLoadPanelInfo();
}
