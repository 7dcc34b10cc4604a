/*
 * Checks, for the file-download module, whether both shared-storage permissions are granted.
 */
package com.calverex.smart.rnplugin.trctfiledownloadmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /** Whether the app may read and write shared storage. */
    public static boolean isReadStorage(Context context) {
        // Both grants are needed; one denial makes the result false.
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
