/*
 * Times out a WiFi-channel activation: when run, it claims the shared fired flag and, only if it
 * flipped the flag, stops the activator and fails the result with PLUGPLAY_WIFI_FAILED.
 */
package com.syretra.seven_tech_tuya

import android.util.Log
import com.calverex.smart.sdk.api.IMultiModeActivator
import com.calverex.smart.sdk.bean.DeviceBean
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

internal class WifiChannelWatchdog(
    private val fired: AtomicBoolean,
    private val devId: String,
    private val device: DeviceBean,
    private val activator: Ref.ObjectRef<IMultiModeActivator?>,
    private val result: MethodChannel.Result,
    private val plugin: SevenTechTuyaPlugin,
    private val homeId: String,
) : Runnable {
    override fun run() {
        // If fired is already true, this run does nothing, so at most one holder of the flag
        // proceeds.
        if (fired.compareAndSet(false, true)) {
            Log.e("TuyaPlugin", "activatePlugPlayWifiChannel watchdog fired: devId=$devId")
            // activator.element is read when the watchdog fires; a null device uuid is passed as
            // an empty string.
            plugin.stopActivatorQuietly(homeId, device.uuid ?: "", activator.element)
            result.error("PLUGPLAY_WIFI_FAILED", "WiFi channel activation timed out", null)
        }
    }
}
