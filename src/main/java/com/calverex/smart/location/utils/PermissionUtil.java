/*
 * Static helpers for Android permission and capability checks, each taking a Context.
 * hasPermission and the two-argument checkSinglePermission pick a checker based on the app's
 * target SDK. The location helpers combine hasPermission results for fine and coarse location. The
 * request and rationale helpers cast the Context to Activity, so they need an Activity caller.
 */
package com.calverex.smart.location.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.utils.CheckPermissionUtils;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean checkSinglePermission(String permission, Context context) {
        int targetSdkVersion;
        try {
            // The target SDK comes from the app's own package info. If that lookup fails the value
            // falls back to 0, which sends the check to the PermissionChecker branch.
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            targetSdkVersion = 0;
        }
        // Apps targeting API 23 or higher use ContextCompat's runtime-permission result, and lower
        // targets use PermissionChecker. Both compare against 0, the PERMISSION_GRANTED value.
        return (targetSdkVersion >= 23 ? ContextCompat.checkSelfPermission(context, permission) == 0 : PermissionChecker.checkSelfPermission(context, permission) == 0);
    }

    public static boolean checkSinglePermission(String permission, int requestCode, Context context) {
        if (hasPermission(permission, context)) {
            return true;
        }
        // Reached only when the permission is missing. The method returns false at once, and the
        // user's answer arrives later through the Activity's permission result callback carrying
        // this requestCode.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        return false;
    }

    public static boolean checkSystemGPSLocation(Context context) {
        // Reports whether the GPS provider is switched on in system settings, whether or not a
        // location permission is held.
        return ((LocationManager) context.getSystemService("location")).isProviderEnabled("gps");
    }

    public static boolean hasPermission(String permission, Context context) {
        int targetSdkVersion;
        try {
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            targetSdkVersion = 0;
        }
        // Same steps as the two-argument checkSinglePermission, so both give the same answer for
        // the same input.
        return (targetSdkVersion >= 23 ? ContextCompat.checkSelfPermission(context, permission) == 0 : PermissionChecker.checkSelfPermission(context, permission) == 0);
    }

    public static boolean isBleSupported(Context context) {
        // If either Bluetooth permission fails the CheckPermissionUtils test, the BLE hardware
        // feature is never queried and a toast is shown before returning false.
        if (CheckPermissionUtils.checkIsRegistPer(context, "android.permission.BLUETOOTH_ADMIN") && CheckPermissionUtils.checkIsRegistPer(context, "android.permission.BLUETOOTH")) {
            return context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        }
        ToastUtil.showToast(context, "This version not support bluetooth");
        return false;
    }

    public static boolean shouldShowRequestPermissionRationale(String permission, Context context) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    /** Both the fine and the coarse location permissions are held. */
    public static boolean checkLocationPermission(Context context) {
        return hasPermission("android.permission.ACCESS_FINE_LOCATION", context)
                && hasPermission("android.permission.ACCESS_COARSE_LOCATION", context);
    }

    /** The fine or the coarse location permission is held. */
    public static boolean checkOneLocationPermission(Context context) {
        return hasPermission("android.permission.ACCESS_FINE_LOCATION", context)
                || hasPermission("android.permission.ACCESS_COARSE_LOCATION", context);
    }
}
