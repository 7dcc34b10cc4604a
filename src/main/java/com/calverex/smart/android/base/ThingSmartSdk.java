package com.calverex.smart.android.base;

import android.app.Application;

import com.calverex.smart.android.base.event.ThingEventBus;

/** The app and the event bus, as the base layer hands them out. */
public class ThingSmartSdk {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static ThingEventBus getEventBus() {
        return ThingEventBus.getDefault();
    }
}
