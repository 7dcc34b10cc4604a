/*
 * Forwards one device's SDK events to the plugin and uses the constructor's devId whenever a
 * callback's id is null. DP changes arrive as a JSON string and are flattened into a map. Info
 * updates post null as the online flag, removal posts false, and network or status changes post
 * the reported flag.
 */
package com.syretra.seven_tech_tuya

import com.calverex.smart.sdk.api.IDevListener
import org.json.JSONObject
import java.util.HashMap

internal class HomeStatusListener(
    private val plugin: SevenTechTuyaPlugin,
    private val devId: String,
) : IDevListener {
    override fun onDevInfoUpdate(id: String?) =
        plugin.postDeviceInfo(id ?: devId, null)
    override fun onDpUpdate(id: String?, dpStr: String?) {
        if (dpStr != null) {
            try {
                val json = JSONObject(dpStr)
                val dps = HashMap<String, Any>()
                // Only top-level keys are copied; nested values stay as org.json JSONObject or
                // JSONArray objects.
                for (key in json.keys()) dps[key] = json.get(key)
                plugin.postDpsUpdate(id ?: devId, dps)
            } catch (e: Exception) {
                // Malformed DP payload; skip this update.
            }
        }
    }
    override fun onNetworkStatusChanged(id: String?, status: Boolean) =
        plugin.postDeviceInfo(id ?: devId, status)
    /**
     * Removal is reported as offline.
     */
    override fun onRemoved(id: String?) =
        plugin.postDeviceInfo(id ?: devId, false)
    override fun onStatusChanged(id: String?, status: Boolean) =
        plugin.postDeviceInfo(id ?: devId, status)
}
