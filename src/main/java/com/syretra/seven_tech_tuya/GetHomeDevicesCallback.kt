/*
 * Turns a home's device list into described devices for Flutter, and keeps the plugin's device
 * listeners in step with the devices just loaded.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import io.flutter.plugin.common.MethodChannel

class GetHomeDevicesCallback(
        private val plugin: SevenTechTuyaPlugin,
        private val result: MethodChannel.Result,
) : IThingHomeResultCallback {
        override fun onSuccess(bean: HomeBean?) {
                // A null bean or device list becomes an empty list, and the beans returned by
                // refreshDeviceBeans are used from here on.
                val dtoBeans = plugin.refreshDeviceBeans(bean?.deviceList.orEmpty())
                val liveDpsIds =
                        dtoBeans
                                .mapNotNull { bean -> bean.devId?.takeIf { it.isNotEmpty() } }
                                .toSet()
                // Only non-null, non-empty devIds are passed, as a set, so duplicates collapse.
                plugin.syncDeviceListeners(liveDpsIds)
                result.success(dtoBeans.map { bean -> plugin.describeDevice(bean) })
        }

        override fun onError(code: String?, msg: String?) =
                result.error(code ?: "DEVICES_FAILED", msg ?: "Failed to get devices", null)
}
