package com.calverex.smart.plugin.tuniauthorizemanager.chain;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * One link of the permission check, for Android versions from minSdk on; older versions are
 * passed down the chain.
 */
public abstract class AbsPermissionChain {
    protected final int minSdk;
    private AbsPermissionChain nextChain;

    public AbsPermissionChain(int minSdk) {
        this.minSdk = minSdk;
    }

    public void setNextChain(AbsPermissionChain nextChain) {
        this.nextChain = nextChain;
    }

    public boolean check(int sdkInt, Activity activity, String[] permissions) {
        if (sdkInt >= minSdk || nextChain == null) {
            for (String permission : permissions) {
                if (!isGranted(activity, permission)) {
                    return false;
                }
            }
            return true;
        }
        return nextChain.check(sdkInt, activity, permissions);
    }

    /**
     * Whether this Android version counts the permission as held.
     */
    protected abstract boolean isGranted(Activity activity, String permission);

    protected static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
