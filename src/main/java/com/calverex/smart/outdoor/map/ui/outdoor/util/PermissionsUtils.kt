/*
 * Looks the permission up in the requested permissions of the app's own package info. A missing
 * application context, a package with no requested list, or a package the manager cannot find all
 * answer false.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.pm.PackageManager
import com.calverex.smart.api.MicroContext

/** Whether the app's manifest asks for a permission. */
object PermissionsUtils {
    fun isPermissionExist(permission: String): Boolean {
        val context = MicroContext.getApplication() ?: return false
        return try {
            val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            info.requestedPermissions?.contains(permission) == true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
