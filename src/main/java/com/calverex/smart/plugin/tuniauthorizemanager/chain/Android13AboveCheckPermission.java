package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.Manifest;
import android.app.Activity;

/**
 * Android 13 on: writing to shared storage needs no permission any more.
 */
public class Android13AboveCheckPermission extends AbsPermissionChain {
    public Android13AboveCheckPermission(int minSdk) {
        super(minSdk);
    }

    @Override
    protected boolean isGranted(Activity activity, String permission) {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) || hasPermission(activity, permission);
    }
}
