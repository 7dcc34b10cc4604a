package com.calverex.smart.messagepush.utils

import android.content.pm.PackageManager
import com.calverex.smart.api.MicroContext

object PermissionsUtils {
    /** Whether the app's manifest asks for this permission. */
    @JvmStatic
    fun isPermissionExist(permission: String): Boolean {
        val context = MicroContext.getApplication()
        return try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions?.contains(permission) == true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
