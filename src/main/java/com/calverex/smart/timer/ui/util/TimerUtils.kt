/*
 * Looks up the device in the device plugin's cached list and returns the flag that ThingBleUtil
 * parses at index 5 of its Bluetooth capability value; a missing plugin, device or property bean
 * yields false.
 */
package com.calverex.smart.timer.ui.util

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.utils.ThingBleUtil
import com.calverex.smart.interior.api.IThingDevicePlugin

internal class TimerUtils {
    companion object {
        fun isSupportBleTimer(deviceId: String?): Boolean {
            val mDeviceBean = PluginManager.service(IThingDevicePlugin::class.java)?.let { it.devListCacheManager.getDev(deviceId) }
            mDeviceBean?.deviceBizPropBean?.let {
                val support = ThingBleUtil.parseBleDeviceCapability(it.bluetoothCapability, 5)
                L.e("TimerUtils", "isSupportBleAlarm : $support")
                return support
            }
            return false
        }
    }
}
