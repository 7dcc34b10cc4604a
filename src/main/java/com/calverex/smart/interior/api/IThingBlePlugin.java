package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;

/** The BLE component: the link to BLE devices and the scanner. */
public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();

    IThingBleOperator getThingBleOperator();

    IThingBeaconManager getThingBeaconManager();
}
