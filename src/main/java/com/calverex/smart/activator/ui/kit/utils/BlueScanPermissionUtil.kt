/*
 * Decides whether Bluetooth scanning needs location permission: yes when iBeacon devices are
 * supported or the platform is below Android 12.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Build
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext

object BlueScanPermissionUtil {

    fun isNeedLocationPermission(): Boolean = ActivatorContext.isSupportIBeaconDevice ||
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    fun requestBlueScanPermission(context: Context) {

    }
}
