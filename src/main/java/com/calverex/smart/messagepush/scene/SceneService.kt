/*
 * Answers a device's requests over the BLE IoT transparent channel to list the current home's
 * manual scenes or to run one of them. registerBleIotData installs one listener, and each incoming
 * packet becomes a BleIotData that is routed by subCmd: 1 builds the scene list, 2 executes a
 * scene, and any other value gets an error reply. Both handlers work inside coroutines on a shared
 * scope. Each handler rejects a nonzero action type and any device whose ownerId differs from the
 * current home id, then fetches the home's scenes through a callback turned into a suspend call.
 * The reply echoes the request's type, subCmd and packetMaxSize back through publishIoTData, so
 * nothing is answered until registerBleIotData has run.
 */
package com.calverex.smart.messagepush.scene

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.DevIotDataBean
import com.calverex.smart.android.ble.api.OnBleIoTChannelListener
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingHomePlugin
import com.calverex.smart.messagepush.scene.bean.BleIotData
import com.calverex.smart.messagepush.scene.response.ExecuteResponse
import com.calverex.smart.messagepush.scene.response.ManualSceneResponse
import com.calverex.smart.messagepush.scene.utils.BleActionUtil
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.scene.execute.SceneExecuteUseCase
import com.calverex.smart.scene.execute.model.ExecuteScene
import com.calverex.smart.scene.execute.model.ExecuteStatus
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.nio.ByteOrder
import java.util.Objects
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class SceneService {

    /**
     * The SupervisorJob keeps one failed request coroutine from cancelling the others that share
     * this scope, and nothing in this class cancels the scope itself.
     */
    private val applicationScope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    /**
     * The plugin lookups are resolved on first use, and the manager may be null, so every call on
     * it goes through a safe call and is skipped silently when it is absent.
     */
    private val thingBleManager by lazy {
        PluginManager.service<IThingBlePlugin>(IThingBlePlugin::class.java).thingBleManager
    }

    private val relationService by lazy {
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
    }

    @Suppress("DEPRECATION")
    private val sceneService by lazy {
        PluginManager.service<IThingNewScenePlugin>(IThingNewScenePlugin::class.java).sceneServiceInstance()
    }

    /**
     * The listener is kept so repeated registration calls hand the same instance to the BLE
     * manager instead of creating a new one each time.
     */
    private var onBleIoTChannelListener: OnBleIoTChannelListener? = null

    /**
     * 注册 Data 响应
     */
    fun registerBleIotData() {
        L.i("SceneService", "registerBleIotData")
        if (onBleIoTChannelListener == null) {
            // The listener copies the bean's type, bytes, subCmd and packet size into a BleIotData
            // so the routing and reply code never touches the SDK bean.
            onBleIoTChannelListener = OnBleIoTChannelListener { devId, data ->
                bleIotDataListener(devId, data.run {
                    BleIotData(type, this.data.toList(), subCmd, packetMaxSize)
                })
            }
        }

        onBleIoTChannelListener?.let {
            thingBleManager?.registerBleIotListener(it)
        }
    }

    /**
     * If subCmd is 1 the request goes to the list handler, and if it is 2 it goes to the execute
     * handler. Any other value, for example 3, gets the generic error reply with statusCode 1.
     */
    private val bleIotDataListener: (devId: String, data: BleIotData) -> Unit = { devId, data ->
        L.d("SceneService", "bleIotDataListener devId:$devId, data:${JSON.toJSONString(data)}")
        if (data.subCmd == 1 || data.subCmd == 2) {
            when (data.subCmd) {
                1 -> {
                    sendSceneList(devId, data)
                }
                2 -> {
                    sendExecuteResult(devId, data)
                }
            }
        } else {
            sendErrorResponse(devId, data)
        }
    }

    /**
     * 发送数据
     */
    private fun publishIoTData(devId: String, iotData: BleIotData) {
        L.d("SceneService", "publishIoTData deviceId:$devId, iotData:${JSON.toJSONString(iotData)}")
        // The send result is only logged, so a failed reply is not retried and the device gets
        // nothing back.
        thingBleManager?.publishIoTTransparentData(
            devId,
            DevIotDataBean().apply {
                type = iotData.actionType
                data = iotData.data.toByteArray()
                subCmd = iotData.subCmd
                packetMaxSize = iotData.packetMaxSize
            },
            object : OnBleSendChannelListener {
                override fun onFailure(code: Int, msg: String?) {
                    L.e("SceneService", "publishIoTData onFailure code:$code, msg:$msg")
                }

                override fun onSuccess() {
                    L.i("SceneService", "publishIoTData onSuccess")
                }
            }
        )
    }

    /**
     * 手动场景 返回 列表
     */
    private fun sendSceneList(
        devId: String,
        requestParams: BleIotData
    ) {
        L.d("SceneService", "sendSceneList deviceId:$devId, requestParams:$requestParams")

        // The request layout is byte 0 for the count, bytes 1 and 2 for the title length and bytes
        // 4 to 7 for the signature, both big-endian. Byte 3 is not read. A payload of 7 bytes or
        // fewer gets the error reply.
        if (requestParams.data.size < 8) {
            sendErrorResponse(devId, requestParams)
            return
        }

        val actionType = requestParams.actionType
        // count
        val b = requestParams.data[0]

        val bytesTitle = requestParams.data.toByteArray().copyOfRange(1, 3)
        val byteOrder = ByteOrder.BIG_ENDIAN
        val titleLength = BleActionUtil.bytes2short(bytesTitle, byteOrder)

        val bytesSignature = requestParams.data.toByteArray().copyOfRange(4, 8)
        val signature = BleActionUtil.bytes2int(bytesSignature, byteOrder)

        applicationScope.launch {
            // The count byte is masked so values above 127 stay positive, for example a raw byte
            // of -1 becomes 255 rather than -1.
            val result = getManualScenes(devId, b.toInt() and 0xFF, signature, titleLength.toInt(), actionType)
            val iotData = BleIotData(actionType, result.parseResponse.asList(), requestParams.subCmd, requestParams.packetMaxSize)
            publishIoTData(devId, iotData)
        }
    }

    /**
     * 手动场景 执行
     */
    private fun sendExecuteResult(
        devId: String,
        requestParams: BleIotData
    ) {
        L.d("SceneService", "sendExecuteResult deviceId:$devId, requestParams:$requestParams")

        applicationScope.launch {
            // The empty check runs inside the coroutine, so even the error reply is published from
            // the background scope.
            if (requestParams.data.isEmpty()) {
                sendErrorResponse(devId, requestParams)
                return@launch
            }

            val actionType = requestParams.actionType
            val response = getExecuteResponse(devId, requestParams)
            val iotData = BleIotData(actionType, response.parseResponse.toList(), requestParams.subCmd, requestParams.packetMaxSize)
            publishIoTData(devId, iotData)
        }
    }

    /**
     * Error replies always carry success 1 and statusCode 1 and reuse the request's action type,
     * subCmd and packet size.
     */
    @Suppress("SameParameterValue")
    private fun sendErrorResponse(
        devId: String,
        requestParams: BleIotData
    ) {
        L.d("SceneService", "sendErrorResponse deviceId:$devId, requestParams:$requestParams")
        val actionType = requestParams.actionType
        val errorResponse = ExecuteResponse().apply {
            statusCode = 1
            success = 1
        }

        val iotData = BleIotData(
            actionType,
            errorResponse.parseResponse.asList(),
            requestParams.subCmd,
            requestParams.packetMaxSize
        )
        publishIoTData(devId, iotData)
    }

    /**
     * 手动执行
     */
    @SuppressLint("SuspendCancellableCoroutine")
    private suspend fun executeScene(scene: NormalScene): Boolean {
        // Objects.requireNonNull throws when the scene id is null, and a null action list is
        // passed on as an empty list.
        val param = ExecuteScene(
            Objects.requireNonNull(scene.id),
            scene.actions ?: emptyList(),
            scene.isNewLocalScene
        )
        val executeUseCase = SceneExecuteUseCase(param)
        val status = executeUseCase.execute()

        // Success means only EXECUTE_PUSH_COMPLETE, so any other status the use case returns
        // counts as a failed execution.
        return ExecuteStatus.EXECUTE_PUSH_COMPLETE == status
    }

    /**
     * 手动执行 返回 结果
     */
    @SuppressLint("SuspendCancellableCoroutine")
    private suspend fun getExecuteResponse(
        devId: String,
        requestParams: BleIotData
    ): ExecuteResponse {
        L.d("SceneService", "getExecuteResponse devId:$devId, requestParams:$requestParams")

        // Byte 0 is skipped and the scene id is parsed from every remaining byte. The raw request
        // is kept in originData so it is part of the reply.
        val data = requestParams.data.toByteArray()
        val sceneIdByteArray = data.copyOfRange(1, data.size)
        val sceneId = BleActionUtil.getSceneId(sceneIdByteArray)
        val response = ExecuteResponse()
        response.originData = data
        // The execute path uses these status codes: 2 for a nonzero action type, 3 for an unknown
        // or foreign device, 4 for a missing scene or fetch error, 1 for an incomplete execution
        // and 0 for success.
        if (requestParams.actionType != 0) {
            response.success = 1
            response.statusCode = 2
            return response
        }

        val deviceBean: DeviceBean? = dataInstance?.getDeviceBean(devId)
        // Without a relation service the home id falls back to 0, so only a device whose ownerId
        // is "0" would pass the ownership check.
        val homeId = relationService?.getCurrentGid() ?: 0L
        if (deviceBean == null || deviceBean.ownerId == null || !TextUtils.equals(homeId.toString(), deviceBean.ownerId)) {
            response.success = 1
            response.statusCode = 3
            return response
        }

        try {
            val manualScenes = getManualScene(homeId)
            // When several scenes share the requested id, findLast picks the last one in the list.
            val manualScene = manualScenes?.findLast { sceneId == it.id }
            if (manualScenes.isNullOrEmpty() || manualScene == null) {
                response.success = 1
                response.statusCode = 4
                return response
            }

            return if (executeScene(manualScene)) {
                response.success = 0
                response.statusCode = 0
                response
            } else {
                response.success = 1
                response.statusCode = 1
                response
            }
        } catch (e: Exception) {
            // Errors from the scene fetch or from the execution all end up here and are reported
            // as scene-not-found, statusCode 4.
            L.w("SceneService", "getSimpleSceneAll onError ${e.message}")
            response.success = 1
            response.statusCode = 4
            return response
        }
    }

    /**
     * 获取手动场景
     */
    @SuppressLint("SuspendCancellableCoroutine")
    private suspend fun getManualScene(homeId: Long): List<NormalScene>? {
        L.d("SceneService", "getManualScene homeId:$homeId")
        return suspendCoroutine { continuation ->
            sceneService?.baseService()?.getSimpleSceneAll(
                homeId,
                object : IResultCallback<List<NormalScene>> {
                    override fun onError(errorCode: String?, errorMessage: String?) {
                        L.e("SceneService", "getSimpleSceneAll onError errorCode:$errorCode, errorMessage:$errorMessage")
                        continuation.resumeWithException(Exception("errorCode:$errorCode, errorMessage:$errorMessage"))
                    }

                    override fun onSuccess(result: List<NormalScene>?) {
                        L.d("SceneService", "getSimpleSceneAll onSuccess result:${JSON.toJSONString(result)}")
                        continuation.resume(
                            result?.filter {
                                // Only manual scenes that are not marked invalid are kept. A null
                                // result from the service resumes the coroutine with null.
                                it.sceneType() == SceneType.SCENE_TYPE_MANUAL && it.outOfWork != SceneStatusType.SCENE_STATE_INVALID.type
                            }
                        )
                    }
                }
            )
        }
    }

    /**
     * 获取手动场景列表
     */
    @SuppressLint("SuspendCancellableCoroutine")
    private suspend fun getManualScenes(
        deviceId: String,
        count: Int,
        signature: Int,
        titleLength: Int,
        type: Int
    ): ManualSceneResponse {
        L.d("SceneService", "getManualScenes deviceId:$deviceId, count:$count, signature:$signature, titleLength:$titleLength, type:$type")

        val response = ManualSceneResponse()
        // A nonzero action type is answered with statusCode 2 and no refresh, before any device or
        // scene lookup happens.
        if (type != 0) {
            response.success = 1
            response.statusCode = 2
            response.refresh = 0
            return response
        }

        val deviceBean: DeviceBean? = dataInstance?.getDeviceBean(deviceId)
        val homeId = relationService?.getCurrentGid() ?: 0L
        if (deviceBean == null || deviceBean.ownerId == null || !TextUtils.equals(homeId.toString(), deviceBean.ownerId)) {
            response.success = 1
            response.statusCode = 3
            response.refresh = 0
            return response
        }

        try {
            val allScene = getManualScene(homeId) ?: emptyList()
            // A count of 0 means all scenes. With 5 scenes, a count of 3 sends the first 3 and a
            // count of 7 sends all 5.
            val manualScenes = if (count == 0 || allScene.size <= count) {
                ArrayList(allScene)
            } else {
                allScene.subList(0, count)
            }

            // The signature is a CRC32 of the JSON array of [id, name] pairs for the chosen
            // scenes. A match with the device's signature means its copy is current, so it gets
            // refresh 0 and no list.
            val bytes = JSON.toJSONBytes(manualScenes.map { listOf(it.id, it.name) })
            val crc32Encode = BleActionUtil.crc32Encode(bytes)

            if (crc32Encode == signature) {
                response.success = 0
                response.statusCode = 0
                response.refresh = 0
                return response
            }

            // A mismatch sets refresh 1 and returns the new CRC along with the list, so the device
            // can send it back in its next request.
            response.success = 0
            response.statusCode = 0
            response.refresh = 1
            response.signature = crc32Encode

            response.sceneList = manualScenes.map { scene ->
                ManualSceneResponse.ManualScene().apply {
                    this.id = scene.id
                    this.name = if (!TextUtils.isEmpty(scene.name)) {
                        // Names are cut to half the requested title length in characters, for
                        // example a title length of 20 keeps at most 10 characters. Null or empty
                        // names are sent as empty strings.
                        if (scene.name.length > titleLength / 2) {
                            scene.name.substring(0, titleLength / 2)
                        } else {
                            scene.name
                        }
                    } else {
                        ""
                    }
                }
            }
            return response
        } catch (e: Exception) {
            L.w("SceneService", "getSimpleSceneAll onError ${e.message}")
            response.success = 1
            response.statusCode = 3
            response.refresh = 0
            return response
        }
    }

    /**
     * The home data manager is looked up again on every access rather than cached like the other
     * services.
     */
    private val dataInstance: IThingHomeDataManager?
        get() = PluginManager.service<IThingHomePlugin>(IThingHomePlugin::class.java)?.dataInstance
}
