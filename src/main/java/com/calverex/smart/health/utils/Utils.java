package com.calverex.smart.health.utils;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;

/** The health module's access to the SDK's home data. */
final class Utils {
    private Utils() {
    }

    static IThingHomeDataManager getDataInstance() {
        return ThingHomeSdk.getDataInstance();
    }
}
