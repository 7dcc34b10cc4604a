/*
 * Gives other components the device side of the SDK: loaded-device caches, the device list
 * manager, the MQTT channel, batch command sending and handles built from a devId.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingDeviceListManager;

/** The device component: PluginManager.service(IThingDevicePlugin.class). */
public interface IThingDevicePlugin {
    /**
     * Looks devices up by devId and lists sub-devices by gateway.
     */
    IThingDevListCacheManager getDevListCacheManager();

    IThingDeviceListManager getThingSmartDeviceInstance();

    com.calverex.smart.interior.device.IThingDeviceDataCacheManager getThingDeviceDataInstance();

    com.calverex.smart.android.mqtt.IThingMqttChannel getMqttChannelInstance();

    com.calverex.smart.sdk.api.IThingDevice newDeviceInstance(String devId);

    /** The local scenes of a gateway. */
    com.calverex.smart.interior.device.IDevModel getDevModel(android.content.Context context, String devId);

    com.calverex.smart.interior.device.IBatchExecutionManager getBatchExecutionManager();
}
