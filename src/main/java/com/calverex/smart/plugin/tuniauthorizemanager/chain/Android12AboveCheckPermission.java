package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.app.Activity;

/**
 * Android 12 and 12L: every permission is asked at run time, the Bluetooth ones included.
 */
public class Android12AboveCheckPermission extends AbsPermissionChain {
    public Android12AboveCheckPermission(int minSdk) {
        super(minSdk);
    }

    @Override
    protected boolean isGranted(Activity activity, String permission) {
        return hasPermission(activity, permission);
    }
}
