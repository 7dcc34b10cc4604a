/*
 * One link of AbsPermissionChain. check hands it every requested permission once the SDK level
 * reaches minSdk, and the request passes only if isGranted holds for all of them.
 */
package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;
import android.app.Activity;

/**
 * Android 6 to 9: run-time permissions, without the Bluetooth ones; background location comes
 * with coarse location.
 */
public class Android6AboveCheckPermission extends AbsPermissionChain {
    public Android6AboveCheckPermission(int minSdk) {
        super(minSdk);
    }

    @Override
    protected boolean isGranted(Activity activity, String permission) {
        // For example, BLUETOOTH_CONNECT at level 28 passes without asking the system.
        if (Android10AboveCheckPermission.isBluetoothPermission(permission)) {
            return true;
        }
        if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)) {
            return hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return hasPermission(activity, permission);
    }
}
