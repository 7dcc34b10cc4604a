/*
 * Static entry points of the SDK. init sets the application and the network layer, while the
 * getters return shared managers or build a new wrapper for each id. The user object is the only
 * state kept here: init clears it, and getUserInstance builds it lazily.
 */
package com.calverex.smart.home.sdk;

import android.app.Application;

import com.calverex.sdk.activator.ThingBleOperator;
import com.calverex.sdk.activator.ThingDeviceActivator;
import com.calverex.sdk.device.ThingDevice;
import com.calverex.sdk.home.ThingHome;
import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.sdk.home.ThingHomeManager;
import com.calverex.sdk.home.ThingRoom;
import com.calverex.sdk.user.ThingUser;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingUser;

/** The SDK's entry: init, the account, homes, rooms and devices. */
public final class ThingHomeSdk {
    /**
     * Holds one shared IThingUser between calls; init resets it to null.
     */
    private static IThingUser user;

    private ThingHomeSdk() {
    }

    public static void init(Application app, String appKey, String appSecret) {
        ThingSmartSdk.setApplication(app);
        ThingSmartNetWork.initialize(app, appKey, appSecret);
        // Clearing the user makes the next getUserInstance build a fresh one after
        // re-initialisation.
        user = null;
        // Logs the base URL the network layer was set up with.
        L.i("ThingHomeSdk", "init, cloud " + ThingSmartNetWork.getBaseUrl());
    }

    public static void setDebugMode(boolean debug) {
        L.setLogStatus(debug);
    }

    /**
     * Synchronized so that concurrent first calls create only one ThingUser.
     */
    public static synchronized IThingUser getUserInstance() {
        if (user == null) {
            user = new ThingUser();
        }
        return user;
    }

    public static IThingHomeDataManager getDataInstance() {
        return ThingHomeDataManager.getInstance();
    }

    public static IThingHomeManager getHomeManagerInstance() {
        return ThingHomeManager.getInstance();
    }

    /**
     * Each call returns a new object for the given id; earlier objects for the same id are
     * separate instances.
     */
    public static IThingHome newHomeInstance(long homeId) {
        return new ThingHome(homeId);
    }

    public static IThingRoom newRoomInstance(long roomId) {
        return new ThingRoom(roomId);
    }

    public static IThingDevice newDeviceInstance(String devId) {
        return new ThingDevice(devId);
    }

    public static com.calverex.smart.sdk.api.IThingGroup newGroupInstance(long groupId) {
        return new com.calverex.sdk.device.ThingGroup(groupId);
    }

    /**
     * getActivator and getActivatorInstance return the same ThingDeviceActivator instance, typed
     * as two different interfaces.
     */
    public static IActivator getActivator() {
        return ThingDeviceActivator.getInstance();
    }

    public static IThingDeviceActivator getActivatorInstance() {
        return ThingDeviceActivator.getInstance();
    }

    public static IThingBleOperator getBleOperator() {
        return ThingBleOperator.getInstance();
    }
}
