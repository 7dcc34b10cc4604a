package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import io.flutter.plugin.common.MethodChannel

/// Listener for WiFi provisioning started by the plugin.
///
/// Resolves the [MethodChannel.Result] with the device map on success,
/// or with an error code and message on failure.
internal class StartConfigWifiListener(
    private val result: MethodChannel.Result,
    private val plugin: SevenTechTuyaPlugin,
) : IThingSmartActivatorListener {

    /**
     * A null bean still resolves the call, with null as the success value.
     */
    override fun onActiveSuccess(bean: DeviceBean?) {
        result.success(bean?.let { plugin.describeDevice(it) })
    }

    /**
     * A null code or message falls back to a fixed default, so Flutter always receives a non-null
     * error code and message.
     */
    override fun onError(errorCode: String?, errorMsg: String?) {
        result.error(
            errorCode ?: "WIFI_CONFIG_FAILED",
            errorMsg ?: "WiFi config failed",
            null,
        )
    }

    override fun onStep(step: String?, data: Any?) {}
}
