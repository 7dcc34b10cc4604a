/*
 * Marked as the component service for IThingDeviceActivatorPlugin and exposes the shared
 * ThingDeviceActivator.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;

/** The pairing component: hands out the SDK's activator. */
@ThingComponentsService(IThingDeviceActivatorPlugin.class)
public class ThingDeviceActivatorPlugin implements IThingDeviceActivatorPlugin {
    @Override
    public IThingDeviceActivator getActivatorInstance() {
        // Both getters return the same singleton, seen once as IThingDeviceActivator and once as
        // IActivator.
        return ThingDeviceActivator.getInstance();
    }

    @Override
    public IActivator getActivator() {
        return ThingDeviceActivator.getInstance();
    }
}
