package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingOTAService;

/** The firmware upgrade component: PluginManager.service(IThingOtaPlugin.class). */
public interface IThingOtaPlugin {
    IThingOTAService newOTAServiceInstance(String devId);
}
