/*
 * Checks the two preconditions of a companion Wi-Fi association separately, so a caller can tell a
 * missing permission from Wi-Fi being off.
 */
package com.calverex.smart.android.common.cdmwifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;

/** What a companion Wi-Fi association needs: the Wi-Fi scan permission of the platform, and Wi-Fi on. */
public class CdmWifiPermissionHelper {

    public static boolean hasAllPermissions(Context context) {
        // Only one permission is checked: NEARBY_WIFI_DEVICES on Android 13 (TIRAMISU) and later,
        // ACCESS_FINE_LOCATION below that.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.NEARBY_WIFI_DEVICES : Manifest.permission.ACCESS_FINE_LOCATION;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Also false when the system returns no WifiManager.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
