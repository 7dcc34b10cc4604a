package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The homes loaded with their detail, and their devices by id. */
public class ThingHomeDataManager implements IThingHomeDataManager {
    private static final ThingHomeDataManager INSTANCE = new ThingHomeDataManager();
    private final Map<Long, HomeBean> homes = new ConcurrentHashMap<>();
    private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();

    public static ThingHomeDataManager getInstance() {
        return INSTANCE;
    }

    /** The home replaces what was loaded for it before, devices included. */
    public void putHome(HomeBean home) {
        HomeBean old = homes.put(home.getHomeId(), home);
        if (old != null && old.getDeviceList() != null) {
            for (DeviceBean device : old.getDeviceList()) {
                devices.remove(device.getDevId());
            }
        }
        if (home.getDeviceList() != null) {
            for (DeviceBean device : home.getDeviceList()) {
                devices.put(device.getDevId(), device);
            }
        }
    }

    public void removeHome(long homeId) {
        HomeBean old = homes.remove(homeId);
        if (old != null && old.getDeviceList() != null) {
            for (DeviceBean device : old.getDeviceList()) {
                devices.remove(device.getDevId());
            }
        }
    }

    public void removeDevice(String devId) {
        DeviceBean device = devices.remove(devId);
        for (HomeBean home : homes.values()) {
            if (home.getDeviceList() != null) {
                home.getDeviceList().remove(device);
            }
            if (home.getRooms() != null) {
                for (RoomBean room : home.getRooms()) {
                    if (room.getDeviceList() != null) {
                        room.getDeviceList().remove(device);
                    }
                }
            }
        }
    }

    public java.util.Collection<HomeBean> homes() {
        return homes.values();
    }

    public void clear() {
        homes.clear();
        devices.clear();
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        return homes.get(homeId);
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = homes.get(homeId);
        return home == null || home.getDeviceList() == null ? new ArrayList<>() : home.getDeviceList();
    }

    @Override
    public List<RoomBean> getHomeRoomList(long homeId) {
        HomeBean home = homes.get(homeId);
        return home == null || home.getRooms() == null ? new ArrayList<>() : home.getRooms();
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        for (HomeBean home : homes.values()) {
            if (home.getRooms() == null) {
                continue;
            }
            for (RoomBean room : home.getRooms()) {
                if (room.getDeviceList() != null) {
                    for (DeviceBean device : room.getDeviceList()) {
                        if (device.getDevId().equals(devId)) {
                            return room;
                        }
                    }
                }
            }
        }
        return null;
    }
}
