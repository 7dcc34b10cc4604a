package com.calverex.stencil.global.model;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The demo ("taste") devices that a user can try without owning them; none are loaded in this build. */
public class ThingSmartTasteDevice {
    private static final ThingSmartTasteDevice INSTANCE = new ThingSmartTasteDevice();
    private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();

    public static ThingSmartTasteDevice getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDev(String devId) {
        return devices.get(devId);
    }
}
