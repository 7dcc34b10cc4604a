/*
 * Registers a one-off RequestMultiplePermissions launcher under a key built from this object's
 * identity hash, then launches it. When the answer comes, it unregisters the launcher and reports
 * twice: first the raw results, with 0 for granted and -1 for denied, then either onGranted or
 * onDenied.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.calverex.smart.permission.ui.callback.PermissionUIListener

/** One runtime-permission request of the page: asked through the activity's result registry, answered to the listener. */
class PermissionRequestAction {
    fun request(activity: Activity, permissions: Array<String>, listener: PermissionUIListener) {
        val registry = (activity as ComponentActivity).activityResultRegistry
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = registry.register("permission:" + System.identityHashCode(this), ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            val granted = result.filterValues { it }.keys.toList()
            // Denied is counted over the requested list, so a permission absent from the result
            // counts as denied. For example, requesting A and B with result {A=true, B=false}
            // gives granted [A], denied [B], and a call to onDenied([B]).
            val denied = permissions.filter { result[it] != true }
            listener.onPermissionOriginResult(result.keys.toTypedArray(), result.values.map { if (it) 0 else -1 }.toIntArray())
            if (denied.isEmpty()) listener.onGranted(granted, true) else listener.onDenied(denied)
        }
        launcher.launch(permissions)
    }
}
