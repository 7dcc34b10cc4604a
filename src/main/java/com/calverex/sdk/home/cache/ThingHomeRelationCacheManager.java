package com.calverex.sdk.home.cache;

import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/** Which home holds which device, over the loaded homes. */
public final class ThingHomeRelationCacheManager {
    private static final ThingHomeRelationCacheManager INSTANCE = new ThingHomeRelationCacheManager();

    public static ThingHomeRelationCacheManager getInstance() {
        return INSTANCE;
    }

    /** 0 when no loaded home holds the device. */
    public long getHomeIdByDevId(String devId) {
        for (HomeBean home : ThingHomeDataManager.getInstance().homes()) {
            if (home.getDeviceList() != null) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        return home.getHomeId();
                    }
                }
            }
        }
        return 0;
    }
}
