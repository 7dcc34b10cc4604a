package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.thingpackconfig.PackConfig;

/** The app's family (home) settings from its pack config. */
public final class FamilyConfigUtil {
    private FamilyConfigUtil() {
    }

    /** Whether the app manages homes (home, room and sharing rows are shown). */
    public static boolean isSupportHomeManager() {
        return PackConfig.staticValueBoolean("is_support_home_manager", false);
    }
}
