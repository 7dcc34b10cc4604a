package com.calverex.sdk.ota;

import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.interior.api.IThingOtaPlugin;
import com.calverex.smart.sdk.api.IThingOTAService;

/** The SDK's firmware upgrade component: one upgrade service per device asked for. */
@ThingComponentsService(IThingOtaPlugin.class)
public class ThingOtaPlugin implements IThingOtaPlugin {
    @Override
    public IThingOTAService newOTAServiceInstance(String devId) {
        return new ThingOTAService(devId);
    }
}
