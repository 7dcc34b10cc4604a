package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;
import android.app.Activity;

/**
 * Android 10 and 11: the Bluetooth scan, advertise and connect permissions do not exist yet and
 * are held with the install.
 */
public class Android10AboveCheckPermission extends AbsPermissionChain {
    public Android10AboveCheckPermission(int minSdk) {
        super(minSdk);
    }

    @Override
    protected boolean isGranted(Activity activity, String permission) {
        return isBluetoothPermission(permission) || hasPermission(activity, permission);
    }

    static boolean isBluetoothPermission(String permission) {
        return Manifest.permission.BLUETOOTH_SCAN.equals(permission)
                || Manifest.permission.BLUETOOTH_ADVERTISE.equals(permission)
                || Manifest.permission.BLUETOOTH_CONNECT.equals(permission);
    }
}
