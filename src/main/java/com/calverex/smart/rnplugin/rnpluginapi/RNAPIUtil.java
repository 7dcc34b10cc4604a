package com.calverex.smart.rnplugin.rnpluginapi;

/** The RN container that this app offers panels. */
public final class RNAPIUtil {
    /** The version of the app's RN API, which panels read to know what the app offers. */
    private static final String APP_RN_VERSION = "5.0";

    private RNAPIUtil() {
    }

    public static String getAPPRNVersion() {
        return APP_RN_VERSION;
    }
}
