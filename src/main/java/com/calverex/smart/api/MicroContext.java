/*
 * Static access point for the Application and for service lookup. init must run before
 * getApplication returns anything but null, while the service calls go straight to the
 * MicroServiceManager and LauncherApplicationAgent singletons.
 */
package com.calverex.smart.api;

import android.app.Application;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.start.LauncherApplicationAgent;

/** The application and the service registry, as BizBundleInitializer set them up. */
public class MicroContext {
    private static Application application;

    /**
     * Overwrites any earlier application; a later call replaces it for all readers.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static <T extends MicroService> T findServiceByInterface(String name) {
        return MicroServiceManager.getInstance().findServiceByInterface(name);
    }

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return LauncherApplicationAgent.getInstance();
    }
}
