package com.calverex.android.universal.base;

/**
 * A plug-in that asks for runtime permissions and takes the system's answer.
 */
public interface ITUNIPermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
