/*
 * Each of the four methods takes no arguments and hands back an activator for one kind of pairing;
 * the interface itself keeps no state.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IBleActivator;
import com.calverex.smart.sdk.api.IMultiModeParallelActivator;
import com.calverex.smart.sdk.api.IMultiModeActivator;

/** The BLE pairing activators, and the wired gateway's. */
public interface IActivator {
    IMultiModeActivator newMultiModeActivator();

    IBleActivator newBleActivator();

    IMultiModeParallelActivator newMultiModeParallelActivator();

    com.calverex.smart.sdk.api.IThingSmartBroadbandActivator newBroadbandActivator();
}
