package com.calverex.smart.device.list.api.service;

import com.calverex.smart.api.service.MicroService;

/** The home's device list; its config tells the current user's role. */
public abstract class AbsDeviceListService extends MicroService {

    public interface RelationManager {
        boolean isAdmin();

        long relationId();
    }

    public interface DeviceListConfig {
        RelationManager getRelationManager();
    }

    public abstract DeviceListConfig getDeviceListConfig();
}
