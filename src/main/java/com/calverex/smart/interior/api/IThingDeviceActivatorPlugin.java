package com.calverex.smart.interior.api;

import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;

/** The pairing component: tokens and Wi-Fi activators, and the BLE activators. */
public interface IThingDeviceActivatorPlugin {
    IThingDeviceActivator getActivatorInstance();

    IActivator getActivator();
}
