package com.calverex.utilscore.callback;

/** The system's raw answer to a permission request. */
public interface PermissionOriginResultListener {
    void onPermissionsResult(String[] permissions, int[] grantResults);
}
