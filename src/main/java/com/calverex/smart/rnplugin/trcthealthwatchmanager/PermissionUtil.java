/*
 * Reports whether location can be used. The GPS provider must be enabled and both fine and coarse
 * location granted. On Android 10 (Q) and later, background location must be granted as well.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    /**
     * 检查 GPS 权限
     * @param context 上下文
     * @return boolean 是否开启 GPS 权限
     */
    public static boolean checkGeoLocationPermission(Context context) {
        LocationManager manager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off the result is false whatever the permissions are, because && skips the
        // permission checks that follow.
        boolean boo = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean check = boo
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Background location is a separate runtime permission only from Q onward, so earlier
        // versions skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            check = check && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return check;
    }


}
