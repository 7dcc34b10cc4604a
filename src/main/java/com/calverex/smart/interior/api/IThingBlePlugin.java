package com.calverex.smart.interior.api;

import com.calverex.smart.android.ble.IThingBeaconManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.IThingBleOperator;

/** The BLE component: the link to BLE devices and the scanner. */
public interface IThingBlePlugin {
    IThingBleManager getThingBleManager();

    IThingBleOperator getThingBleOperator();

    IThingBeaconManager getThingBeaconManager();

    /** The home's BLE mesh network. */
    com.calverex.smart.android.blemesh.ble.IBleMeshManager getBleMeshManager();

    /** Control of the BLE mesh through its proxy node. */
    com.calverex.smart.android.blemesh.ble.IBleMeshController getBleMeshControlManager();
}
