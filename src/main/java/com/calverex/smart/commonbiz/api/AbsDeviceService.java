package com.calverex.smart.commonbiz.api;

import com.calverex.smart.api.service.MicroService;

/** The device list service of the current relation (the home part serves it). */
public abstract class AbsDeviceService extends MicroService implements OnDeviceServiceListener {

    /** Whether a home shows an infrared gateway's sub-devices (remote controls) in its device list. */
    public interface InfraredSubDevShownManager {
        boolean getInfraredSubDevDisplaySettings(long homeId, String devId);
    }

    public abstract InfraredSubDevShownManager getInfraredSubDevShownManager();
}
