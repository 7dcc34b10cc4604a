/*
 * Reports whether Wi-Fi, Bluetooth and location are usable as HardwareModuleState values,
 * classifies the current gateway list against a selected gateway id, and looks up cached Wi-Fi
 * passwords. Each state method checks its conditions in a fixed order and returns the first match.
 * It then sets moduleType on the result through apply, so every returned state carries its
 * module's tag.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.activator.ui.kit.data.dataFetch.DataFetchManager
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.location.utils.PermissionUtil
import kotlin.jvm.JvmStatic

object AutoScanActivatorHelper {

    /**
     * Result codes returned by obtainGatewayState, compared by callers as plain integers.
     */
    const val GATEWAY_NONE_AVAILABLE = 0
    const val GATEWAY_UNSELECTED_YET = 1
    const val GATEWAY_ALREADY_HAS_SELECTED = 2
    const val GATEWAY_ONLY_ONE_ONLINE = 3
    const val GATEWAY_ONLY_ONE_OFFLINE = 4

    @JvmStatic
    fun isWifiEnabled(): Boolean {
        return Wifi.isEnabled
    }

    @JvmStatic
    fun isBleEnabled(context: Context): Boolean {
        return BluetoothUtils.checkBLEEnabled(context)
    }

    @JvmStatic
    fun isLocationEnabled(): Boolean {
        // Takes the location service from the application context supplied by MicroContext, so the
        // result does not depend on a caller's context.
        val locationManager =
            MicroContext.getApplication().applicationContext
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    @JvmStatic
    fun obtainWifiState(context: Context): HardwareModuleState {
        // The checks run in order: Wi-Fi off wins over not connected, and only a connected network
        // reaches the password lookup.
        return when {
            // 1. WiFi is off.
            !isWifiEnabled() -> {
                HardwareModuleState.Closed
            }

            // 2. WiFi is not connected.
            !NetUtil.isWifiConnected(context) -> {
                logd("obtainWifiState --- !NetUtil.isWifiConnected(context)")
                HardwareModuleState.Unavailable(10)
            }

            else -> {
                logd("obtainWifiState --- Available")
                val ssid: String = Wifi.getCurrentSsid()
                // A password cached for the current SSID gives Available(1); with none cached the
                // state is Available() with its default argument.
                val prevPwd = obtainWifiPwdFromCache(ssid)
                if (prevPwd.isNotEmpty()) {
                    HardwareModuleState.Available(1)
                } else {
                    HardwareModuleState.Available()
                }
            }
        }.apply {
            moduleType = 102
        }
    }


    @JvmStatic
    fun obtainBluetoothState(context: Context): HardwareModuleState {
        return when {
            // 3. Bluetooth is off.
            !isBleEnabled(context) -> {
                HardwareModuleState.Closed
            }

            // Not supported BLE.
            !PermissionUtil.isBleSupported(context) -> {
                HardwareModuleState.Unavailable(11)
            }

            else -> HardwareModuleState.Available()
        }.apply {
            moduleType = 101
        }
    }

    @JvmStatic
    fun obtainLocationState(context: Context): HardwareModuleState {
        return when {
            // 4. Location service is off.
            !isLocationEnabled() -> {
                HardwareModuleState.Closed
            }

            // Location is on but permission is missing, which gives Unavailable(11), the same
            // argument the Bluetooth check uses for missing BLE support.
            !PermissionUtil.checkLocationPermission(context) -> {
                HardwareModuleState.Unavailable(11)
            }

            else -> {
                HardwareModuleState.Available()
            }
        }.apply {
            moduleType = 100
        }
    }

    @JvmStatic
    fun obtainGatewayState(curGateWayId: String?): Int {
        val list: List<DeviceGatewayBean>? =
            DataFetchManager.getCurrentGatewayList()
        // Branch order matters: a single gateway with no selection reports its online flag, and
        // any non-empty id counts as selected without being matched against the list. Example: two
        // gateways with a null id give GATEWAY_UNSELECTED_YET, and one gateway with id "gw1" gives
        // GATEWAY_ALREADY_HAS_SELECTED.
        return when {
            list.isNullOrEmpty() -> {
                GATEWAY_NONE_AVAILABLE
            }

            // Only has a gateway.
            list.size == 1 && curGateWayId.isNullOrEmpty() -> {
                if (list[0].isOnline) GATEWAY_ONLY_ONE_ONLINE else GATEWAY_ONLY_ONE_OFFLINE
            }

            // Hasn't selected a gateway.
            curGateWayId.isNullOrEmpty() -> {
                GATEWAY_UNSELECTED_YET
            }

            else -> {
                GATEWAY_ALREADY_HAS_SELECTED
            }
        }
    }

    @JvmStatic
    fun obtainWifiPwdFromCache(ssid: String): String {
        // The auto-scan key is tried first and the general key only when that is null or empty;
        // both keys append the SSID. If neither is found the result is an empty string, never
        // null.
        var prevPwd = ThingSecurityPreferenceGlobalUtil.getString("THING_AUTOSCAN_WIFI_PASSWD$ssid")
        if (prevPwd.isNullOrEmpty()) {
            prevPwd = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD$ssid")
        }
        return prevPwd ?: ""
    }
}
