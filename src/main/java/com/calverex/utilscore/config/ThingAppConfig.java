package com.calverex.utilscore.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.calverex.smart.api.MicroContext;

/**
 * The app's configuration: its context, whether it is a debug build, and its region.
 */
public class ThingAppConfig {

    public static Context getContext() {
        return MicroContext.getApplication();
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebug() {
        Context context = getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The app serves the international region.
     */
    public static ThingRegionEnum getRegionType() {
        return ThingRegionEnum.INTERNATION;
    }
}
