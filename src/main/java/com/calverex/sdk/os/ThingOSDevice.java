/*
 * Static entry points for one device id: getDeviceBean reads the device plugin's cached list and
 * answers null both when PluginManager has no device plugin and when the cache has no entry for
 * devId, while the manager and operator getters build a new object on every call.
 */
package com.calverex.sdk.os;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.DeviceBusiness;
import com.calverex.sdk.device.ThingWifiBackupManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch;
import com.calverex.smart.sdk.bean.DeviceBean;

/** The SDK's device entry points: a device's cached bean, its Wi-Fi backup and switch managers, the device requests. */
public final class ThingOSDevice {
    private ThingOSDevice() {
    }

    public static DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin == null ? null : plugin.getDevListCacheManager().getDev(devId);
    }

    public static com.calverex.smart.sdk.api.IThingDevice newDeviceInstance(String devId) {
        return com.calverex.smart.home.sdk.ThingHomeSdk.newDeviceInstance(devId);
    }

    /**
     * Both Wi-Fi getters build the same ThingWifiBackupManager class for devId, each seen through
     * a different interface, and neither shares its instance with the other or with a later call.
     */
    public static IThingWifiBackup getWifiBackupManager(String devId) {
        return new ThingWifiBackupManager(devId);
    }

    public static IThingWifiSwitch getWifiSwitchManager(String devId) {
        return new ThingWifiBackupManager(devId);
    }

    public static DeviceBusiness getDeviceOperator() {
        return new DeviceBusiness();
    }
}
