/*
 * Finishes a Flutter method call once the SDK returns the home. It refreshes the plugin's device
 * beans and collects their non-empty device IDs. It passes that set to syncDeviceListeners and
 * then answers the call with null.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback

import io.flutter.plugin.common.MethodChannel

class ListenForHomeCallback(
    private val plugin: SevenTechTuyaPlugin,
    private val result: MethodChannel.Result
) : IThingHomeResultCallback {
    override fun onSuccess(bean: HomeBean?) {
        val deviceIds = plugin.refreshDeviceBeans(bean?.deviceList.orEmpty())
            .mapNotNull { it.devId }
            .filter(String::isNotEmpty)
            .toSet()

        plugin.syncDeviceListeners(deviceIds)

        // The single listened device is stopped and cleared only when it is no longer in the home,
        // so a device that is still present keeps its listener.
        plugin.listenedDeviceId?.let { deviceId ->
            if (deviceId !in deviceIds) {
                SevenTechTuyaPlugin.stopDeviceListener(deviceId)
                plugin.listenedDeviceId = null
            }
        }

        result.success(null)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        result.error(errorCode ?: "LISTEN_HOME_FAILED", errorMessage ?: "Failed to listen for home", null)
    }
}
