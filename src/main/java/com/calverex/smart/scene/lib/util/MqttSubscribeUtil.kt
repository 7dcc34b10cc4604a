/*
 * Bridges push notifications into cold Kotlin flows for the scene layer, from two sources: the
 * device plugin's MQTT retain channel and an IExecuteService. Each function builds a callbackFlow
 * that registers a listener when collection starts and removes that same listener in awaitClose
 * when the collector cancels, so every collector gets its own registration. The three MQTT flows
 * each receive every retained-channel message and keep only protocol 400. Each reads the type at
 * data.data.messageType, keeps one type and maps fields from data.data.data into a model. Events
 * go out through trySend, and a failed send is logged and then dropped.
 */
package com.calverex.smart.scene.lib.util

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttChannel
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.SceneChangeCallback
import com.calverex.smart.scene.model.home.DelayJobChange
import com.calverex.smart.scene.model.home.DelayJobChangeType
import com.calverex.smart.scene.model.home.RecommendSceneUpdateModel
import com.calverex.smart.scene.model.home.SceneChangeTypeV1
import com.calverex.smart.scene.model.home.SceneChangeV1
import com.calverex.smart.scene.model.home.SceneUpdateModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Turns MQTT protocol 400 messages and scene change callbacks into flows.
 */
object MqttSubscribeUtil {

    /**
     * Log tag shared by every flow in this object, so their messages can be filtered together.
     */
    private const val TAG = "MqttSubscribe"

    /**
     * Values compared against data.data.messageType; each MQTT flow forwards only messages
     * carrying its own value.
     */
    private const val RECOMMEND_OPERATE = "recommend_operate"
    private const val DELAY_EXECUTION = "rule_timer_operate"
    private const val GW_MIGRATE = "local_rule_take_over"

    /**
     * A getter, not a stored field: the plugin is looked up again on every read, so register and
     * unregister each resolve it separately. When the lookup yields null, the safe call skips the
     * registration and the flow simply emits nothing.
     */
    private val mqttChannelInstance: IThingMqttChannel?
        get() = PluginManager.service(IThingDevicePlugin::class.java)?.mqttChannelInstance

    /**
     * Emits a SceneUpdateModel for each protocol 400 message whose messageType equals GW_MIGRATE.
     */
    fun loadSceneUpdate(): Flow<SceneUpdateModel> {
        return callbackFlow {
            // Called for every message on the retain channel, so messages with another protocol or
            // type must pass through untouched.
            fun dispatchMessage(message: MqttMessageBean?) {
                if (message != null && message.protocol == 400) {
                    // A missing path, or a messageType that is not a String, becomes an empty
                    // string, which never matches any of the constants.
                    val type = message.data?.getJSONObject("data")?.get("messageType") as? String ?: ""
                    L.i(TAG, "receive protocol: 400, $type")
                    if (type == GW_MIGRATE) {
                        L.d(
                            TAG, "id: ${message.dataId}, fromCloud: ${message.isFromCloud}, data: ${message.data}"
                        )
                        // The payload sits one level below the object that holds messageType, at
                        // data.data.data.
                        val body = message.data?.getJSONObject("data")?.getJSONObject("data")
                        // Each field falls back to a default instead of failing: a missing or
                        // differently typed value gives an empty string, or -1 for linkageType.
                        // For example, a body with only ruleId "r1" yields relationId "", gwId "",
                        // linkageType -1 and ruleId "r1".
                        val updateModel = SceneUpdateModel(
                            relationId = body?.get("ownerId") as? String ?: "",
                            gwId = body?.get("gwId") as? String ?: "",
                            linkageType = (body?.get("linkageType") as? Int) ?: -1,
                            ruleId = body?.get("ruleId") as? String ?: "",
                            messageType = type
                        )
                        // trySend does not suspend, which matters inside a listener callback; it
                        // fails when the channel is closed or its buffer is full, and the event is
                        // then lost, not retried.
                        val result = trySend(updateModel)
                        if (result.isFailure) {
                            L.e(
                                TAG, "monitorMqtt400 onSceneUpdate{ruleId: ${updateModel.ruleId}" +
                                        "} Downstream has been cancelled or failed, " +
                                        "t: ${result.exceptionOrNull()?.message}", result.exceptionOrNull()
                            )
                        }
                    }
                }
            }

            // One listener instance so the same object is unregistered on close
            val mqttReceiver = IThingMqttRetainChannelListener { msg -> dispatchMessage(msg) }
            // Registration happens only after the listener exists, so no message can reach a
            // receiver that is not yet set up.
            mqttChannelInstance?.registerMqttRetainChannelListener(mqttReceiver)
            L.i(TAG, "start monitorSceneUpdateMqtt400.")
            // Suspends the producer until the collector cancels or the channel closes; without it,
            // callbackFlow would end at once and the listener would stay registered.
            awaitClose {
                mqttChannelInstance?.unRegisterMqttRetainChannelListener(mqttReceiver)
                L.e(TAG, "monitorSceneUpdateMqtt400 close.")
            }
        }
    }

    /**
     * Forwards scene lifecycle callbacks from executeService as SceneChangeV1 events, one per
     * callback, tagged with the matching SceneChangeTypeV1.
     */
    fun loadSceneChange(executeService: IExecuteService): Flow<SceneChangeV1> {
        return callbackFlow {
            // A single object implements all five callbacks, so one register call and one
            // unregister call cover them all.
            val mqttListener = object : SceneChangeCallback {
                // Each override below follows the same pattern: wrap the sceneId with its change
                // type, try to send, and log if the send fails.
                override fun onAddScene(sceneId: String) {
                    val result = trySend(
                        SceneChangeV1(
                            sceneId = sceneId, SceneChangeTypeV1.SCENE_ADD
                        )
                    )
                    if (result.isFailure) {
                        L.e(
                            TAG, "onAddScene{sceneId: $sceneId} Downstream has been cancelled or failed, " +
                                    "t: ${result.exceptionOrNull()?.message}", result.exceptionOrNull()
                        )
                    }
                }

                override fun onDeleteScene(sceneId: String) {
                    val result = trySend(
                        SceneChangeV1(
                            sceneId = sceneId, SceneChangeTypeV1.SCENE_DELETE
                        )
                    )
                    if (result.isFailure) {
                        L.e(
                            TAG, "onDeleteScene{sceneId: $sceneId} Downstream has been cancelled or failed, " +
                                    "t: ${result.exceptionOrNull()?.message}", result.exceptionOrNull()
                        )
                    }
                }

                override fun onDisableScene(sceneId: String) {
                    val result = trySend(
                        SceneChangeV1(
                            sceneId = sceneId, SceneChangeTypeV1.SCENE_DISABLE
                        )
                    )
                    if (result.isFailure) {
                        L.e(
                            TAG, "onDisableScene{sceneId: $sceneId} Downstream has been cancelled or failed, " +
                                    "t: ${result.exceptionOrNull()?.message}", result.exceptionOrNull()
                        )
                    }
                }

                override fun onEnableScene(sceneId: String) {
                    val result = trySend(
                        SceneChangeV1(
                            sceneId = sceneId, SceneChangeTypeV1.SCENE_ENABLE
                        )
                    )
                    if (result.isFailure) {
                        L.e(
                            TAG, "onEnableScene{sceneId: $sceneId} Downstream has been cancelled or failed, " +
                                    "t: ${result.exceptionOrNull()?.message}", result.exceptionOrNull()
                        )
                    }
                }

                override fun onUpdateScene(sceneId: String) {
                    val result = trySend(
                        SceneChangeV1(
                            sceneId = sceneId, SceneChangeTypeV1.SCENE_UPDATE
                        )
                    )
                    if (result.isFailure) {
                        L.e(
                            TAG, "onUpdateScene{sceneId: $sceneId} Downstream has been cancelled or failed, " +
                                    "t: ${result.exceptionOrNull()?.message}", result.exceptionOrNull()
                        )
                    }
                }
            }
            // The same executeService must be passed to unregister in awaitClose, which works
            // because both calls capture it from the function parameter.
            executeService.registerDeviceMqttListener(mqttListener)
            L.i(TAG, "registerDeviceMqttListener to monitor scene change mqtt.")
            // The listener stays registered for as long as the flow is collected and is removed
            // only here.
            awaitClose {
                L.e(TAG, "monitor scene change mqtt close, unRegisterSceneChangeMqttListener!")
                executeService.unRegisterDeviceMqttListener(mqttListener)
            }
        }
    }

    /**
     * Emits a DelayJobChange for protocol 400 messages whose messageType equals DELAY_EXECUTION.
     */
    fun loadExecutionDelayJobChange(): Flow<DelayJobChange> {
        return callbackFlow {
            fun dispatchMessage(message: MqttMessageBean?) {
                if (message != null && message.protocol == 400) {
                    val type = message.data?.getJSONObject("data")?.get("messageType") as? String ?: ""
                    L.i(TAG, "receive protocol: 400, $type")
                    if (type == DELAY_EXECUTION) {
                        L.d(
                            TAG, "id: ${message.dataId}, fromCloud: ${message.isFromCloud}, " +
                                    "data: ${message.data}"
                        )
                        val body = message.data?.getJSONObject("data")?.getJSONObject("data")
                        // The home id is read from the ownerId key, and a missing or non-String
                        // value becomes an empty string.
                        val homeId = body?.get("ownerId") as? String ?: ""
                        val ruleId = body?.get("ruleId") as? String ?: ""
                        // The value is null when operateType is absent or is not an Int.
                        val op = body?.get("operateType") as? Int
                        // Only operateType 1 (add) and 2 (delete) are recognised; any other value,
                        // or null, gives a null change type.
                        val jobChangeType = if (op == 1) {
                            DelayJobChangeType.EXECUTION_JOB_ADD
                        } else if (op == 2) {
                            DelayJobChangeType.EXECUTION_JOB_DELETE
                        } else null
                        // A null change type means the message is dropped without an event. For
                        // example, operateType 2 with ruleId "r1" and ownerId "h1" sends
                        // DelayJobChange("h1", "r1", EXECUTION_JOB_DELETE).
                        jobChangeType?.let {
                            val result = trySend(
                                DelayJobChange(homeId, ruleId, it)
                            )
                            if (result.isFailure) {
                                L.e(
                                    TAG, "monitorMqtt400 onExecutionDelayJobUpdate{ruleId: $ruleId" +
                                            "} Downstream has been cancelled or failed, " +
                                            "t: ${result.exceptionOrNull()?.message}", result.exceptionOrNull()
                                )
                            }
                        }
                    }
                }
            }

            // One listener instance so the same object is unregistered on close
            val mqttReceiver = IThingMqttRetainChannelListener { msg -> dispatchMessage(msg) }
            mqttChannelInstance?.registerMqttRetainChannelListener(mqttReceiver)
            L.i(TAG, "start monitorExecutionDelayJobUpdateMqtt400.")
            awaitClose {
                mqttChannelInstance?.unRegisterMqttRetainChannelListener(mqttReceiver)
                L.e(TAG, "monitorExecutionDelayJobUpdateMqtt400 close.")
            }
        }
    }

    /**
     * Emits a RecommendSceneUpdateModel for protocol 400 messages whose messageType equals
     * RECOMMEND_OPERATE.
     */
    fun loadRecommendSceneUpdate(): Flow<RecommendSceneUpdateModel> {
        return callbackFlow {
            fun dispatchMessage(message: MqttMessageBean?) {
                if (message != null && message.protocol == 400) {
                    val type = message.data?.getJSONObject("data")?.get("messageType") as? String ?: ""
                    L.i(TAG, "receive protocol: 400, $type")
                    if (type == RECOMMEND_OPERATE) {
                        L.d(
                            TAG, "id: ${message.dataId}, fromCloud: ${message.isFromCloud}, " +
                                    "data: ${message.data}"
                        )
                        val body = message.data?.getJSONObject("data")?.getJSONObject("data")
                        // Unlike the delay-job flow, an unknown operateType is not filtered out
                        // here: it is passed on as is, or as -1 when it is missing or not an Int,
                        // so collectors must handle those values themselves.
                        val updateModel = RecommendSceneUpdateModel(
                            ownerId = body?.get("ownerId") as? String ?: "",
                            operateType = (body?.get("operateType") as? Int) ?: -1,
                            recommendId = body?.get("recommendId") as? String ?: "",
                            messageType = type
                        )
                        // A failed send drops this update and is only logged, with the
                        // recommendId, for tracing.
                        val result = trySend(updateModel)
                        if (result.isFailure) {
                            L.e(
                                TAG, "monitorMqtt400 RecommendSceneUpdate{recommendId: " +
                                        "${updateModel.recommendId}" +
                                        "} Downstream has been cancelled or failed, " +
                                        "t: ${result.exceptionOrNull()?.message}", result.exceptionOrNull()
                            )
                        }
                    }
                }
            }

            // One listener instance so the same object is unregistered on close
            val mqttReceiver = IThingMqttRetainChannelListener { msg -> dispatchMessage(msg) }
            // This is a separate registration from the other MQTT flows, so each active collector
            // adds one more listener that sees every retained message.
            mqttChannelInstance?.registerMqttRetainChannelListener(mqttReceiver)
            L.i(TAG, "start monitorRecommendSceneUpdateMqtt400.")
            awaitClose {
                mqttChannelInstance?.unRegisterMqttRetainChannelListener(mqttReceiver)
                L.e(TAG, "monitorRecommendSceneUpdateMqtt400 close.")
            }
        }
    }
}
