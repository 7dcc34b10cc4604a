/*
 * Runs when the MQTT retain-channel monitoring for an action ends. It unregisters the given
 * listener and logs the close with the batch number and identity id.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.scene.execute.model.ActionExecuteResult

internal class Mqtt400CloseCallback(
    val listener: IThingMqttRetainChannelListener,
    val batchNo: Int,
    val actionResult: ActionExecuteResult
) : Function0<Unit> {
    override fun invoke() {
        // The safe call skips unregistering when no channel instance is returned.
        getMqttChannelInstance()?.unRegisterMqttRetainChannelListener(
            listener
        )

        L.e(
            "ExecuteScene.execute",
            "ai_energy Action{batchNo: " + batchNo + "} identityId:" + actionResult.getIdentityId() + " monitorMqtt400 close."
        )
    }
}
