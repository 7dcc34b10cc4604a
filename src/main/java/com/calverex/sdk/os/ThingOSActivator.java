package com.calverex.sdk.os;

import com.calverex.sdk.activator.ThingDeviceActivator;
import com.calverex.smart.home.sdk.api.IActivator;

/** The pairing activators, as the OS-level SDK hands them out. */
public final class ThingOSActivator {
    private ThingOSActivator() {
    }

    public static IActivator activator() {
        return ThingDeviceActivator.getInstance();
    }
}
