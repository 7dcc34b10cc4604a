/*
 * Static shortcuts to the running application, its class loader and the launcher agent's version.
 */
package com.calverex.smart.framework.util;

import android.app.Application;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.LauncherApplicationAgent;

/** The framework's view of the app: its class loader, application and version. */
public class AppUtils {

    /**
     * Falls back to this class's own loader while MicroContext has no application yet.
     */
    public static ClassLoader getClassLoader() {
        Application app = MicroContext.getApplication();
        return app != null ? app.getClassLoader() : AppUtils.class.getClassLoader();
    }

    public static Application getApplication() {
        return MicroContext.getApplication();
    }

    /**
     * Read from the launcher agent, not from the package manager.
     */
    public static String getAppVersionName() {
        return LauncherApplicationAgent.getInstance().getAppVersion();
    }
}
