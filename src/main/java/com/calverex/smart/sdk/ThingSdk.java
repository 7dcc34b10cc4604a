/*
 * Forwards each of its three static calls to the matching ThingBaseSdk method and adds no logic of
 * its own.
 */
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.android.base.event.ThingEventBus;

/** The SDK's app and event bus. */
public class ThingSdk {
    public static Application getApplication() {
        return ThingBaseSdk.getApplication();
    }

    public static ThingEventBus getEventBus() {
        return ThingBaseSdk.getEventBus();
    }

    public static boolean isForeginAccount() {
        return ThingBaseSdk.isForeignAccount();
    }
}
