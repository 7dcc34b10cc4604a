package com.calverex.smart.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calverex.smart.api.MicroContext;

/** The app's own version and name, as the package manager reports them. */
public final class ApplicationUtil {

    private ApplicationUtil() {
    }

    public static String getAppVersionName() {
        return getAppVersionName(MicroContext.getApplication());
    }

    /** Null when the package manager does not know the app. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The label of the installed package packageName; empty when there is none. */
    public static String getApplicationName(String packageName) {
        PackageManager manager = MicroContext.getApplication().getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
            return String.valueOf(manager.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
