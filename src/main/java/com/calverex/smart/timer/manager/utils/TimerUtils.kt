/*
 * Decides whether a device supports Bluetooth timers by looking up its bean in the device plugin's
 * cache and parsing the Bluetooth capability from its business properties. Any missing link in
 * that chain yields false.
 */
package com.calverex.smart.timer.manager.utils

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.utils.ThingBleUtil
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.DeviceBean

class TimerUtils {

    companion object {
        fun isSupportBleTimer(deviceId: String?): Boolean {
            // Null or empty ids are rejected before the plugin is looked up.
            if (TextUtils.isEmpty(deviceId)) {
                return false
            }
            val iThingDevicePlugin = PluginManager.service(
                IThingDevicePlugin::class.java
            )
            iThingDevicePlugin?.let {
                val deviceBean: DeviceBean? = it.devListCacheManager.getDev(deviceId)

                deviceBean?.let { bean ->
                    bean.getDeviceBizPropBean()?.let { prop ->
                        val mSupportBleTimer = ThingBleUtil.parseBleDeviceCapability(
                                prop.bluetoothCapability , 5
                        )
                        L.e("TimerUtils", "isSupportBleAlarm : $mSupportBleTimer")
                        // Returns from inside the nested lets. Every other path falls through to
                        // the final false.
                        return mSupportBleTimer
                    }
                }
            }
            return false
        }
    }
}
