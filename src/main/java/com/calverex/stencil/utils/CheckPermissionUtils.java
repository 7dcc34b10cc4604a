package com.calverex.stencil.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Permission checks of the app's own manifest.
 */
public class CheckPermissionUtils {
    private final Context context;

    public CheckPermissionUtils() {
        this(null);
    }

    public CheckPermissionUtils(Context context) {
        this.context = context;
    }

    /** The app holds the permission (granted at run time or install). */
    public boolean hasPermission(String permission) {
        return context != null && androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The app's manifest asks for the permission (uses-permission). */
    public static boolean checkIsRegistPer(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            for (String requested : info.requestedPermissions) {
                if (requested.equals(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }
}
