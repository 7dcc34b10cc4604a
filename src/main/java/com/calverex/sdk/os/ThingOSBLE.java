package com.calverex.sdk.os;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;

/** The phone's Bluetooth devices: how each can be reached. */
public final class ThingOSBLE {
    public static final int CONNECT_PHONE_AND_GATEWAY = 0;
    public static final int CONNECT_GATEWAY = 1;
    public static final int CONNECT_PHONE = 2;

    private ThingOSBLE() {
    }

    public interface BleManager {
        /** 0: through the phone and its gateway, 1: the gateway only, 2: the phone only. */
        int getBleConnectAbility(String devId);
    }

    /** A device under a gateway is reached through it and the phone; one without, by the phone alone. */
    public static BleManager manager() {
        return devId -> {
            IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
            DeviceBean bean = plugin == null ? null : plugin.getDevListCacheManager().getDev(devId);
            if (bean == null) {
                return -1;
            }
            return bean.getParentId() == null || bean.getParentId().isEmpty() ? CONNECT_PHONE : CONNECT_PHONE_AND_GATEWAY;
        };
    }
}
