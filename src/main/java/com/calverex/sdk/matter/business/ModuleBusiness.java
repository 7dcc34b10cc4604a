/*
 * Looks up device data for the Matter module in two ways. One returns a single cached device
 * response from the device plugin. The other scans every home that ThingHomeDataManager holds and
 * collects the Matter bridge sub-devices whose communication node is a given gateway.
 */
package com.calverex.sdk.matter.business;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

/** The Matter part's view of the home's devices. */
public enum ModuleBusiness {
    INSTANCE;

    public DeviceRespBean getDeviceRespBean(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        // When no IThingDevicePlugin service is registered, this returns null instead of failing.
        return plugin == null ? null : plugin.getDevListCacheManager().getDevRespBean(devId);
    }

    /** The devices bridged through the gateway, by devId; null when it bridges none. */
    public Map<String, DeviceRespBean> getSubBridgedMatterDevices(String gatewayId) {
        Map<String, DeviceRespBean> found = new HashMap<>();
        for (HomeBean home : ThingHomeDataManager.getInstance().homes()) {
            for (DeviceBean device : home.getDeviceList()) {
                // Devices with no communication info are skipped. gatewayId must not be null, or
                // equals throws. A devId found in more than one home is stored once, and the last
                // match wins.
                if (device.isMatterBridgeSubDevice() && device.getCommunication() != null
                        && gatewayId.equals(device.getCommunication().getCommunicationNode())) {
                    found.put(device.getDevId(), device);
                }
            }
        }
        // Callers get null, never an empty map, when the gateway bridges nothing.
        return found.isEmpty() ? null : found;
    }
}
