/*
 * Receives MQ_401_SmartEnableUpdate messages and reads "type" and "ruleId" from their smart data.
 * It passes the rule id to every registered SceneChangeCallback, using the callback method that
 * matches the type. Callbacks live in a copy-on-write list, so one can register or unregister
 * while a notification is being delivered.
 */
package com.calverex.smart.scene.lib.service.execute

import com.huawei.hms.adapter.CacheAndLogHelper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_401_SmartEnableUpdate
import com.calverex.smart.scene.api.service.SceneChangeCallback
import java.util.concurrent.CopyOnWriteArrayList

internal class DeviceMqttProtocolListener :
    IDeviceMqttProtocolListener<MQ_401_SmartEnableUpdate> {
    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so changes made during notifySceneChange
     * do not affect the loop in progress.
     */
    private var callbackList = CopyOnWriteArrayList<SceneChangeCallback>()

    private fun notifySceneChange(sceneId: String, type: String?) {
        if (!callbackList.isEmpty()) {
            val iterator: Iterator<SceneChangeCallback> = callbackList.iterator()

            while (iterator.hasNext()) {
                val callback: SceneChangeCallback = iterator.next()

                // Each callback is wrapped on its own, so an exception from one is logged and the
                // remaining callbacks are still notified.
                try {
                    // A null or unlisted type matches no branch, so no callback is invoked for
                    // that message.
                    when (type) {
                        "delete-simple" -> callback.onDeleteScene(sceneId)
                        "enable" -> callback.onEnableScene(sceneId)
                        "add-simple" -> callback.onAddScene(sceneId)
                        "update-simple" -> callback.onUpdateScene(sceneId)
                        "disable" -> callback.onDisableScene(sceneId)
                    }
                } catch (e: Exception) {
                    CacheAndLogHelper.logException("notifySceneChange error: ", TAG, e)
                }
            }
        }
    }

    override fun onResult(result: MQ_401_SmartEnableUpdate?) {
        L.i(TAG, "MQ_401_SmartEnableUpdate onResult: $result")
        val data = result?.getSmartData()
        if (data != null) {
            val type = data.getString("type")
            val ruleId = data.getString("ruleId")
            // A message without ruleId is dropped, while a null type is still passed on.
            if (ruleId != null) {
                this.notifySceneChange(ruleId, type)
            }
        }
    }

    fun registerCallback(callback: SceneChangeCallback) {
        // A callback that is already present is not added again, so it gets one call per message.
        if (this.callbackList.contains(callback)) return
        this.callbackList.add(callback)
    }

    fun unregisterCallback(callback: SceneChangeCallback) {
        this.callbackList.remove(callback)
    }

    companion object {
        private const val TAG = "DeviceMqttProtocolListener"
    }
}
