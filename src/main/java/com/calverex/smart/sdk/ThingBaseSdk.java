/*
 * Gets the application and event bus from ThingSmartSdk and compares the network region with "AY".
 * The latitude and longitude last passed to setLatAndLong are kept in static fields; both stay
 * null until that call and are replaced together on each call.
 */
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.ThingEventBus;
import com.calverex.smart.android.network.ThingSmartNetWork;

/** The SDK's app, event bus, account region and last known place. */
public class ThingBaseSdk {
    private static String lat;
    private static String lon;

    public static Application getApplication() {
        return ThingSmartSdk.getApplication();
    }

    public static ThingEventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }

    /** An account outside the mainland region ("AY"). */
    public static boolean isForeignAccount() {
        // A null region also counts as foreign, since "AY".equals(null) is false.
        return !"AY".equals(ThingSmartNetWork.getRegion());
    }

    public static void setLatAndLong(String latitude, String longitude) {
        lat = latitude;
        lon = longitude;
    }

    public static String getLat() {
        return lat;
    }

    public static String getLon() {
        return lon;
    }
}
