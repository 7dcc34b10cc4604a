/*
 * Stand-in for Huawei Mobile Services' availability check (HMS is not served): this host has no
 * HMS core, so it is always reported missing (ConnectionResult's SERVICE_MISSING, 1).
 */
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return 1;
    }
}
