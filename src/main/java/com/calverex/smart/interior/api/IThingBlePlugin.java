package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.IThingBleManager;

/** The BLE component: PluginManager.service(IThingBlePlugin.class). */
public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();
}
