/*
 * Receives the pairing token and uses it to build and start a multi-mode Wi‑Fi activator, then
 * hands the final outcome to ActivatePlugPlayWifiStartListener. Both classes share one done flag.
 * A token failure, an exception while starting, and the listener's callbacks race to settle the
 * single Flutter result, and only the first to flip the flag replies. The new activator is stored
 * in activatorRef and plugin.bleActivator so that cleanup can reach it later.
 */
package com.syretra.seven_tech_tuya

import android.util.Log
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IMultiModeActivator
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/** Step 1 completion: token obtained, start activator. */
internal class ActivatePlugPlayWifiTokenCallback(
    private val done: AtomicBoolean,
    private val devId: String,
    private val device: DeviceBean,
    private val homeId: Long,
    private val ssid: String,
    private val password: String,
    private val timeoutSeconds: Int,
    private val activatorRef: Ref.ObjectRef<IMultiModeActivator?>,
    private val plugin: SevenTechTuyaPlugin,
    private val requestKey: String,
    private val result: MethodChannel.Result,
) : IThingActivatorGetToken {

    override fun onFailure(code: String?, msg: String?) {
        // A token failure claims the request outright.
        if (!done.compareAndSet(false, true)) return
        // This path only drops the requestKey entry and does not call stopActivatorQuietly.
        plugin.activeWifiChannelUuids.remove(requestKey)
        plugin.mainHandler.post { result.error(code.orEmpty(), msg, null) }
    }

    override fun onSuccess(token: String?) {
        // This only reads done without claiming it, because the request stays open until the start
        // listener or the failure branch below sets it.
        if (done.get()) return
        runCatching {
            val activatorBean = MultiModeActivatorBean().apply {
                devId = this@ActivatePlugPlayWifiTokenCallback.devId
                // A null device uuid becomes an empty string, as does a null token below.
                uuid = device.uuid.orEmpty()
                homeId = this@ActivatePlugPlayWifiTokenCallback.homeId
                ssid = this@ActivatePlugPlayWifiTokenCallback.ssid
                pwd = this@ActivatePlugPlayWifiTokenCallback.password
                this.token = token.orEmpty()
                // Converted to Long before multiplying so that large values cannot overflow Int;
                // for example, 120 seconds becomes 120000 milliseconds.
                timeout = timeoutSeconds.toLong() * 1000
            }
            val activator = ThingHomeSdk.getActivator().newMultiModeActivator()
            // Stored before startWifiEnable runs, so that if that call throws, the failure branch
            // can still pass this activator to stopActivatorQuietly.
            activatorRef.element = activator
            plugin.bleActivator = activator
            activator.startWifiEnable(
                activatorBean,
                ActivatePlugPlayWifiStartListener(
                    done = done,
                    activatorBean = activatorBean,
                    activator = activator,
                    device = device,
                    plugin = plugin,
                    devId = devId,
                    requestKey = requestKey,
                    result = result,
                ),
            )
        }.onFailure { error ->
            if (done.compareAndSet(false, true)) {
                // device.uuid.orEmpty() is the same value that was put into activatorBean.uuid, so
                // cleanup targets the same entry.
                plugin.stopActivatorQuietly(
                    requestKey,
                    device.uuid.orEmpty(),
                    activatorRef.element,
                )
                Log.e(
                    "TuyaPlugin",
                    "activatePlugPlayWifiChannel start failed: devId=$devId",
                    error,
                )
                plugin.mainHandler.post {
                    result.error(
                        "START_FAILED",
                        error.message ?: "Failed to start Wi‑Fi activator",
                        null,
                    )
                }
            }
        }
    }
}
