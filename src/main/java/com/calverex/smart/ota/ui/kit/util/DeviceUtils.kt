/*
 * Reads device beans from the device plugin's list cache and derives flags from their fields and
 * meta map. obtainOtaMethod combines these checks to pick one OTA method per device. Each lookup
 * goes through PluginManager.service. When the plugin or the cached device is missing, the checks
 * return false, an empty string or null rather than throwing.
 */
package com.calverex.smart.ota.ui.kit.util

import android.text.TextUtils

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.DirectConnectionMethod
import com.calverex.smart.ota.ui.kit.bean.GalaxyLinkMethod
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.WifiMethod
import com.calverex.smart.sdk.bean.DeviceBean

object DeviceUtils {
    /**
     * Resolved on every access with no caching. It is null when the BLE plugin is not registered.
     */
    private val bleManager: IThingBleManager?
        get() = PluginManager.service(IThingBlePlugin::class.java)?.thingBleManager

    @JvmStatic
    fun getDeviceBean(devId: String): DeviceBean? {
        // Null when the device plugin is missing or the device is not in the cache.
        return PluginManager.service(IThingDevicePlugin::class.java)
            ?.devListCacheManager
            ?.getDev(devId)
    }

    /**
     * 判断指定设备是否是子设备为动态网关的子设备
     */
    private fun isSubOfDynamicGateway(deviceBean: DeviceBean): Boolean {
        // A device in a dynamic-gateway category counts as a sub-device only when its
        // communicationId differs from its own devId. Equal ids mean the gateway itself.
        return isDynamicGateway(deviceBean) && !TextUtils.equals(
            deviceBean.communicationId,
            deviceBean.devId
        )
    }


    /**
     * 判断是否是动态网关
     */
    private fun isDynamicGateway(deviceBean: DeviceBean): Boolean {
        return try {
            // Example: category "ab3x,cd" gives first segment "ab3x", whose third character is
            // '3', so the result is true. For "ab", index 2 throws, the catch returns false, and
            // so does any other exception here.
            val pcc = deviceBean.category
            val venderId: String= getDeviceMainVenderId(pcc)
            if (TextUtils.isEmpty(venderId) || venderId[2] != '3') {
                false
            } else {
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 获取设备的主项目id
     */
    private fun getDeviceMainVenderId(pcc: String): String {
        // Returns the text before the first comma, or the whole string when there is no comma.
        return if (TextUtils.isEmpty(pcc))"" else pcc.split(",".toRegex()).toTypedArray()[0]

    }




    @JvmStatic
    fun hasBleExtraModule(devId: String): Boolean {
        val deviceBean = getDeviceBean(devId) ?: return false
        val meta = deviceBean.meta
        // Only the presence of the key is tested; its value is not read.
        return meta != null && meta["ext_module_in"] != null
    }


    @JvmStatic
    fun isDevUnderOnlineEnv(devId: String): Boolean {
        return getDeviceBean(devId)?.run {
            // Requires both conditions. A device that is not found yields null, which the == true
            // comparison turns into false.
            gwType != "v" && "prod" == runtimeEnv
        } == true
    }

    //ap直连
    @JvmStatic
    fun isApDirectDev(devId: String): Boolean {
        val deviceBean = getDeviceBean(devId) ?: return false
        // True only when meta has the key and its value is true.
        return if (deviceBean.meta != null && deviceBean.meta["isSupportDirectlyDevice"] != null) {
            deviceBean.meta["isSupportDirectlyDevice"] as Boolean
        } else false
    }

    @JvmStatic
    fun isBleLocalOnline(devId: String): Boolean {
        // False when the BLE manager cannot be resolved.
        return bleManager?.isBleLocalOnline(devId) ?: false
    }

    @JvmStatic
    fun isWifiBleDevice(devId: String): Boolean {
        val bean = getDeviceBean(devId) ?: return false
        // Needs the Bluetooth flag plus a product bean that reports Wi-Fi.
        return bean.isBluetooth && bean.productBean != null && bean.productBean.hasWifi();
    }

    @JvmStatic
    fun getHotSpotName(devId: String): String {
        val deviceBean = getDeviceBean(devId)
        // Empty string when the device, its meta or the hotspotName entry is absent.
        return if (deviceBean == null || deviceBean.meta == null) {
            ""
        } else deviceBean.meta["hotspotName"] as String? ?: "";

    }

    /**
     * 重要判断方法
     * 决定使用哪种ota方式
     * ota method
     */
    @JvmStatic
    fun obtainOtaMethod(devId: String): OtaMethod? {
        // Null when the device is not cached. Otherwise the branches are tested top to bottom, so
        // a device matching several cases gets the first one.
        val info = getDeviceBean(devId) ?: return null
        return when {
            // Checked before the AP-direct check, so a dynamic-gateway sub-device gets
            // GalaxyLinkMethod even if it supports direct connection.
            isSubOfDynamicGateway(info) -> {
                //子设备 - 动态网关
                GalaxyLinkMethod
            }
            isApDirectDev(devId) -> {
                DirectConnectionMethod
            }
            // A Blue Mesh device whose product has Wi-Fi is upgraded through WifiMethod, not
            // MeshMethod.
            info.isBlueMesh -> {
                //蓝牙mesh
                if (info.productBean?.hasWifi() == true) {
                    WifiMethod
                } else {
                    MeshMethod
                }
            }
            // The infix and evaluates both flags. A SigMesh device that is also SigMeshWifi skips
            // this branch and falls to the later ones, ending at WifiMethod unless it is a beacon
            // or has ability 5.
            info.isSigMesh and info.isSigMeshWifi.not() -> {
                //SigMesh mesh进行ota
                MeshMethod
            }
            info.isBeacon -> {
                BeaconMethod
            }
            info.ability == 5 -> {
                SingleBleMethod
            }
            else -> {
                // Default for any device no earlier branch claims.
                WifiMethod
            }
        }
    }
}
