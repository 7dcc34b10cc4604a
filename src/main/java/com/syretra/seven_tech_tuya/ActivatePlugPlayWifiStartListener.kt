/*
 * Settles a Wi‑Fi pairing request once the activator started by the token step reports back. The
 * done flag is shared with ActivatePlugPlayWifiTokenCallback, so whichever path sets it first
 * stops the activator and answers the Flutter result, and every later callback returns at once.
 * Replies go through plugin.mainHandler.
 */
package com.syretra.seven_tech_tuya

import android.util.Log
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IMultiModeActivator
import com.calverex.smart.sdk.api.IMultiModeActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.MultiModeActivatorBean
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/** Step 2 listener: activator start callbacks. */
internal class ActivatePlugPlayWifiStartListener(
    private val done: AtomicBoolean,
    private val activatorBean: MultiModeActivatorBean,
    private val activator: IMultiModeActivator,
    private val device: DeviceBean,
    private val plugin: SevenTechTuyaPlugin,
    private val devId: String,
    private val requestKey: String,
    private val result: MethodChannel.Result,
) : IMultiModeActivatorListener {

    override fun onFailure(code: Int, msg: String?, handle: Any?) {
        // compareAndSet lets at most one callback, from either class, claim the request, so result
        // is never answered twice.
        if (!done.compareAndSet(false, true)) return
        // The activator is stopped before replying, with the same requestKey and uuid that the
        // token step used to start it.
        plugin.stopActivatorQuietly(
            requestKey,
            activatorBean.uuid,
            activator,
        )
        Log.e(
            "TuyaPlugin",
            "activatePlugPlayWifiChannel failure: devId=$devId code=$code msg=$msg",
        )
        plugin.mainHandler.post { result.error(code.toString(), msg, null) }
    }

    override fun onSuccess(bean: DeviceBean?) {
        if (!done.compareAndSet(false, true)) return
        plugin.stopActivatorQuietly(
            requestKey,
            activatorBean.uuid,
            activator,
        )
        // Fallback chain: the callback bean, else the SDK's cached bean for devId (a throw becomes
        // null), else the constructor's device. Success therefore always describes some non-null
        // bean.
        val activated = bean ?: runCatching {
            ThingHomeSdk.getDataInstance().getDeviceBean(devId)
        }.getOrNull() ?: device
        plugin.cacheDeviceContext(activated)
        Log.d(
            "TuyaPlugin",
            "activatePlugPlayWifiChannel success: devId=$devId cloudOnline=${activated.isCloudOnline}",
        )
        // Posted to the main handler, like the error reply above.
        plugin.mainHandler.post { result.success(plugin.describeDevice(activated)) }
    }
}
