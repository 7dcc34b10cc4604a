package com.calverex.basic.fold;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.calverex.smart.api.MicroContext;

/** Foldable phones: a hinge, and whether the screen is open wide. */
public class FoldDevicesUtils {
    private static final int LARGE_SMALLEST_WIDTH_DP = 600;
    private static Boolean foldDevice;

    /** Notes whether this device folds (it has a hinge angle sensor). */
    public static void init(Activity activity) {
        foldDevice = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    public static boolean isFoldDevice() {
        if (foldDevice == null) {
            foldDevice = MicroContext.getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
        }
        return foldDevice;
    }

    /** A foldable opened wide: its window's smallest width is a tablet's. */
    public static boolean isFoldLargeSrceenDevice(Activity activity) {
        return isFoldDevice() && activity.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SMALLEST_WIDTH_DP;
    }
}
