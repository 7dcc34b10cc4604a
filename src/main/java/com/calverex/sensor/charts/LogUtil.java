/*
 * Thin wrapper over android.util.Log that writes debug, error and info lines under one fixed tag.
 * Each message is prefixed with ThingChartDemo--, and nothing is written when DEBUG is false.
 */
package com.calverex.sensor.charts;

import android.util.Log;

public class LogUtil {

    public static final boolean DEBUG = true;

    private static final String TAG = "ThingChartDemo";

    public static void d(String str) {
        if (DEBUG) {
            Log.d(TAG, "ThingChartDemo--" + str);
        }
    }

    // the given tag is ignored; all output goes under TAG
    public static void d(String tag, String str) {
        if (DEBUG) {
            Log.d(TAG, "ThingChartDemo--" + str);
        }
    }

    /**
     * As with d, the tag argument is not used.
     */
    public static void e(String tag, String str) {
        if (DEBUG) {
            Log.e(TAG, "ThingChartDemo--" + str);
        }
    }

    public static void e(String str) {
        if (DEBUG) {
            Log.e(TAG, "ThingChartDemo--" + str);
        }
    }

    public static void i(String str) {
        if (DEBUG) {
            Log.i(TAG, "ThingChartDemo--" + str);
        }

    }


}
