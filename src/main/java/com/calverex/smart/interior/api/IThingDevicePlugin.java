package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingDeviceListManager;

/** The device component: PluginManager.service(IThingDevicePlugin.class). */
public interface IThingDevicePlugin {
    IThingDevListCacheManager getDevListCacheManager();

    IThingDeviceListManager getThingSmartDeviceInstance();

    /** A device to control and follow, by id. */
    com.calverex.smart.sdk.api.IThingDevice newDeviceInstance(String devId);
}
