package com.calverex.utilscore.callback;

import java.util.List;

/** PermissionFragment's report of a permission request. */
public interface InnerPermissionCallbacks {
    void onPermissionsResult(String[] permissions, int[] grantResults);

    void onPermissionsGranted(List<String> perms);

    void onPermissionsDenied(List<String> perms);

    /** A permission was denied with "don't ask again": only the settings page can grant it now. */
    void onPermissionPermanentlyDenied(String perm);
}
