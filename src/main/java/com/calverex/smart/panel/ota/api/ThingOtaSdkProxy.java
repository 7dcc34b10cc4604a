package com.calverex.smart.panel.ota.api;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.smart.interior.api.IThingOtaPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

/** The SDK components the upgrade business reaches: the OTA component and the device cache. */
public final class ThingOtaSdkProxy {
    private ThingOtaSdkProxy() {
    }

    public static IThingOtaPlugin getThingOtaServerPlugin() {
        return PluginManager.service(IThingOtaPlugin.class);
    }

    public static DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : ThingHomeDataManager.getInstance().getDeviceBean(devId);
    }
}
