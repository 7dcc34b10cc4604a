/*
 * Entry point of the Matter component: it hands out the commissioning and discovery activators,
 * plus a multi-fabric handle built from a device id.
 */
package com.calverex.smart.sdk.api;

import com.calverex.sdk.matter.activator.IMatterActivator;
import com.calverex.sdk.matter.activator.IMatterDiscoveryActivator;

/** The Matter component: commissioning and discovery. */
public interface IThingMatterDevicePlugin {
    IMatterActivator getMatterDevActivatorInstance();

    IMatterDiscoveryActivator getDiscoveryActivatorInstance();

    IThingMatterMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId);
}
