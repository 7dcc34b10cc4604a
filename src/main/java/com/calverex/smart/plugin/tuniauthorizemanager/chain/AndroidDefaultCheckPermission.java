package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.app.Activity;

/**
 * Before Android 6: permissions are granted with the install.
 */
public class AndroidDefaultCheckPermission extends AbsPermissionChain {
    public AndroidDefaultCheckPermission(int minSdk) {
        super(minSdk);
    }

    @Override
    protected boolean isGranted(Activity activity, String permission) {
        return true;
    }
}
