/*
 * Forwards one device's SDK events to the plugin. Data-point JSON is parsed into a map for
 * postDpsUpdate, and both online-status callbacks and the info-update callback all go to
 * postDeviceInfo.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IDevListener
import org.json.JSONObject

/**
 * Forwards device info / DPS / status callbacks to the plugin.
 */
internal class ListenForDeviceListener(
        private val plugin: SevenTechTuyaPlugin,
        private val devId: String,
) : IDevListener {
        override fun onDpUpdate(newDeviceId: String?, json: String?) {
                // A null payload produces no update.
                if (json == null) return
                try {
                        val obj = JSONObject(json)
                        // Each top-level key is copied with obj.get, so nested values stay
                        // org.json objects rather than being converted.
                        val keys =
                                hashMapOf<String, Any?>().apply {
                                        obj.keys().forEach { key ->
                                                put(key, obj.get(key))
                                        }
                                }
                        // A null id from the SDK falls back to the devId this listener was
                        // registered for. Any parse exception above skips the update entirely.
                        plugin.postDpsUpdate(newDeviceId ?: devId, keys)
                } catch (e: Exception) {
                        // Malformed DP payloads are ignored.
                }
        }

        override fun onRemoved(newDeviceId: String?) {}

        override fun onStatusChanged(newDeviceId: String?, online: Boolean) {
                // Device status and network status changes are forwarded the same way; neither can
                // be told apart downstream.
                plugin.postDeviceInfo(newDeviceId, online)
        }

        override fun onNetworkStatusChanged(newDeviceId: String?, online: Boolean) {
                plugin.postDeviceInfo(newDeviceId, online)
        }

        override fun onDevInfoUpdate(newDeviceId: String?) {
                // null is passed for the online flag here, unlike the status callbacks, which pass
                // a Boolean.
                plugin.postDeviceInfo(newDeviceId, null)
        }
}
