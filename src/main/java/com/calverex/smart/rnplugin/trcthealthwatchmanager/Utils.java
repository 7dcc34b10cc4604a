/*
 * Static helpers for the health watch module: whether the app's manifest requests a permission,
 * whether activity recognition, contacts or location permissions are granted, and writing a bitmap
 * to a PNG file. Failures are logged under the "TRCTHealthWatchManager" tag and become false or an
 * unwritten file instead of being thrown.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

import java.io.FileOutputStream;
import java.io.IOException;

/** The health watch module's permission checks and screenshot file. */
final class Utils {
    private Utils() {
    }

    /** Whether the app's manifest asks for the permission (one it does not ask for cannot be granted). */
    static boolean isPermissionExist(String permission) {
        Context context = MicroContext.getApplication();
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest requests none, and then the answer is
            // false, as it is for a missing package. The match is exact and case-sensitive.
            if (requested != null) {
                for (String p : requested) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e("TRCTHealthWatchManager", e.getMessage());
        }
        return false;
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean isRecognitionPermission(Context context) {
        // SDK_INT > P selects the platform ACTIVITY_RECOGNITION permission on Android 10 and
        // later; older versions check the Play services permission string instead.
        return granted(context, Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? Manifest.permission.ACTIVITY_RECOGNITION
                : "com.google.android.gms.permission.ACTIVITY_RECOGNITION");
    }

    static boolean isReadContacts(Context context) {
        return granted(context, Manifest.permission.READ_CONTACTS);
    }

    static boolean isGpsPermission(Context context) {
        // Fine and coarse location must both be granted; either one alone gives false.
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION) && granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality 100 has no effect on PNG, which is lossless; the stream is closed either way
            // and an IOException is only logged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e("TRCTHealthWatchManager", "saveBitmap " + path + ": " + e.getMessage());
        }
    }
}
