package com.calverex.smart.activator.ui.kit.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calverex.smart.activator.input.wifi.fragment.PermissionRequestAction
import com.calverex.smart.permission.ui.callback.PermissionUIListener

/** The pairing pages' runtime permissions: checks, and the location request that reading the Wi-Fi name needs. */
object PermissionUtil {
    @JvmStatic
    fun checkSinglePermission(permission: String, context: Context?): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun shouldShowLocationRequestPermissionRationale(activity: Activity?): Boolean =
        activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)

    /** Asks for fine location (with coarse from Android 12, where the user may grant only approximate); requested runs once asked. */
    @JvmStatic
    fun requestLocationPermission(activity: Activity, scene: String, limit: Boolean, listener: PermissionUIListener,
                                  action: PermissionRequestAction, requested: () -> Unit) {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        action.request(activity, permissions, listener)
        requested()
    }
}
