/*
 * Each run increments the shared counter, then fetches the home detail asynchronously. In the
 * callback it either completes, reposts this same instance on plugin.mainHandler, or fails. Every
 * step rechecks plugin.isCurrentAttempt(pairingId), so a superseded attempt stops without
 * answering.
 */
package com.syretra.seven_tech_tuya

import android.util.Log
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import kotlin.jvm.internal.Ref

/**
 * Polls the home's device list every 5 s for the device with uuid. It stops when the device
 * appears, and is online if requireWifi is set, or when elapsedSeconds reach the timeout (ms).
 * elapsedSeconds and wifiActivated persist across reposts.
 */
internal class PairingPollRunnable(
    private val elapsedSeconds: Ref.IntRef,
    private val uuid: String,
    private val plugin: SevenTechTuyaPlugin,
    private val pairingId: Int,
    private val homeId: Long,
    private val wifiActivated: Ref.BooleanRef,
    private val requireWifi: Boolean,
    private val timeout: Long,
) : Runnable {
    override fun run() {
        // Advances by the 5 s poll interval; polling gives up at the timeout.
        elapsedSeconds.element += 5
        // The counter moves before the attempt check, so the first run logs poll #1 (5 / 5) even
        // if the attempt is already stale.
        Log.d("TuyaPlugin", "Pairing poll #${elapsedSeconds.element / 5} (uuid: $uuid)")
        // This is checked again inside the callbacks because the attempt can be replaced while
        // getHomeDetail is in flight.
        if (!plugin.isCurrentAttempt(pairingId)) return
        val home: IThingHome = ThingHomeSdk.newHomeInstance(homeId)
        home.getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean?) {
                if (!plugin.isCurrentAttempt(pairingId)) return
                var dev: DeviceBean? = null
                if (bean != null && bean.deviceList != null) {
                    // The first device whose uuid equals the target wins; a device with a null
                    // uuid never matches.
                    for (d in bean.deviceList!!) {
                        if (d.uuid == uuid) {
                            dev = d
                            break
                        }
                    }
                }
                // This is set as soon as the device is bound, even if it is still offline, and
                // later picks the failure code.
                if (dev != null) wifiActivated.element = true
                // Without requireWifi, the device only has to be present; with it, isDeviceOnline
                // must also hold.
                if (dev != null && (!requireWifi || SevenTechTuyaPlugin.isDeviceOnline(dev))) {
                    Log.d("TuyaPlugin", "Pairing poll — device found: ${dev.devId}")
                    plugin.cacheDeviceContext(dev)
                    plugin.completePairingSuccess(plugin.describeDevice(dev), pairingId)
                } else if (elapsedSeconds.element * 1000L < timeout && plugin.isCurrentAttempt(pairingId)) {
                    if (dev != null) Log.d("TuyaPlugin", "Pairing poll — device ${dev.devId} bound but WiFi/cloud channel not ready yet")
                    // This reposts the same instance. With timeout 60000, the 11th run sees 55000
                    // < 60000 and reposts, and the 12th sees 60000 and falls to failure.
                    plugin.mainHandler.postDelayed(this@PairingPollRunnable, 5000)
                } else if (plugin.isCurrentAttempt(pairingId)) {
                    // WIFI_CREDENTIALS_FAILED is used only if some poll saw the device bound while
                    // online was required; every other timeout is BLE_WIFI_TIMEOUT.
                    if (wifiActivated.element && requireWifi) {
                        plugin.failPairing(pairingId, "WIFI_CREDENTIALS_FAILED", "WiFi activation timed out")
                    } else {
                        plugin.failPairing(pairingId, "BLE_WIFI_TIMEOUT", "BLE WiFi pairing timed out")
                    }
                }
            }

            // Fetch errors retry on the same schedule; only the timeout ends the attempt here.
            override fun onError(code: String?, msg: String?) {
                if (!plugin.isCurrentAttempt(pairingId)) return
                // The counter already advanced in run(), so failed fetches use up the timeout just
                // as successful ones do.
                if (elapsedSeconds.element * 1000L < timeout) {
                    plugin.mainHandler.postDelayed(this@PairingPollRunnable, 5000)
                } else {
                    // wifiActivated may still be true from an earlier successful poll, so a final
                    // fetch error can still yield WIFI_CREDENTIALS_FAILED.
                    if (wifiActivated.element && requireWifi) {
                        plugin.failPairing(pairingId, "WIFI_CREDENTIALS_FAILED", "WiFi activation timed out")
                    } else {
                        plugin.failPairing(pairingId, "BLE_WIFI_TIMEOUT", "BLE WiFi pairing timed out")
                    }
                }
            }
        })
    }
}
