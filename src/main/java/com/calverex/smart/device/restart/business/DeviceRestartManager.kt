/*
 * Sends reboot requests to a device and reports the outcome to listeners registered per device.
 * These requests add, update, query or delete restart timers, or restart the device at once.
 * deviceRestart chooses LAN when the device is locally online, otherwise MQTT when it is cloud
 * online. Each request gets an rId that is stored in lanTID or mqTID, and a countdown timer is
 * started for it. A reply from the LAN listener or the MQTT intercept listener whose rId is still
 * pending cancels that timer, removes the rId and dispatches by rebootType. A timeout or publish
 * error removes the rId and reports onError instead, and all listener callbacks are posted to the
 * main thread.
 */
package com.calverex.smart.device.restart.business

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.hardware.enums.FrameTypeEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.DeviceBusinessDataManager
import com.calverex.smart.device.info.DeviceInfoBean
import com.calverex.smart.device.restart.bean.DeviceRestartBaseResponse
import com.calverex.smart.device.restart.bean.DeviceRestartDataResponse
import com.calverex.smart.device.restart.bean.DeviceRestartListResponse
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.device.IDeviceHardwareResponseListener
import com.calverex.smart.sdk.api.IResultCallback
import java.io.UnsupportedEncodingException
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class DeviceRestartManager {

    /**
     * Timer per pending rId, created by startCountdownTimer and stopped through timerCancel.
     */
    private val timerMap = HashMap<String, Timer>()

    /**
     * TimerTask per pending rId, kept beside its Timer so both can be cancelled.
     */
    private val taskMap = HashMap<String, TimerTask>()

    /**
     * Main-looper handler; every listener callback is posted here, so listeners always run on the
     * main thread.
     */
    internal val handler = Handler(Looper.getMainLooper())

    /**
     * Listeners keyed by devId; both reply listeners ignore devices that have no entry here.
     */
    internal val listenerMap = HashMap<String, ArrayList<IDeviceRestartResultListener>>()

    /**
     * Pending MQTT rIds. A reply is dispatched only while its rId is in this list, so late replies
     * after a timeout or error are dropped.
     */
    internal val mqTID = ArrayList<String>()

    /**
     * Pending LAN rIds, used the same way as mqTID for replies arriving over the LAN.
     */
    internal val lanTID = ArrayList<String>()

    private val devicePlugin =
        PluginManager.service(IThingDevicePlugin::class.java)

    /**
     * Watches MQTT messages for reboot replies and always returns false, so the message still
     * reaches other handlers.
     */
    private val mMQTTInterceptListener = object : IThingMqttInterceptListener {
        override fun onMessageIntercept(messageBean: MqttMessageBean?): Boolean {
            if (messageBean != null) {
                // Only protocol 23 is examined, which is the reply to the protocol 22 publish in
                // deviceRestartByMqtt. The request payload is nested as data.data, with reqType
                // beside an inner data object.
                if (messageBean.protocol == 23) {
                    if (listenerMap.containsKey(messageBean.dataId)) {
                        val data = messageBean.data
                        val rawData = data?.getJSONObject("data")
                        if (TextUtils.equals(rawData?.getString("reqType"), "dev_reboot")) {
                            val jsonData = rawData?.getJSONObject("data")
                            // A "query" reply carries a timer list and parses as
                            // DeviceRestartListResponse; any other rebootType parses as
                            // DeviceRestartDataResponse. Serialising the JSONObject back to a
                            // string converts it into the bean.
                            val mData: DeviceRestartBaseResponse?
                            mData = if (TextUtils.equals(jsonData?.getString("rebootType"), "query")) {
                                JSON.parseObject(JSON.toJSONString(jsonData), DeviceRestartListResponse::class.java)
                            } else {
                                JSON.parseObject(JSON.toJSONString(jsonData), DeviceRestartDataResponse::class.java)
                            }
                            // Checking and removing the rId inside one lock keeps a timeout and a
                            // reply from both reporting the same request.
                            synchronized(this@DeviceRestartManager) {
                                if (mData != null && mqTID.contains(mData.getRId())) {
                                    timerCancel(mData.getRId())
                                    mqTID.remove(mData.getRId())
                                    dispatchDeviceRestartResult(mData, messageBean.dataId)
                                }
                            }
                        }
                    }
                }
            }
            return false //不拦截
        }

        override fun onMessageReceived(messageBean: MqttMessageBean?) {

        }
    }

    /**
     * Handles LAN replies from devices. Unlike MQTT, reqType sits at the top level of a UTF-8 JSON
     * body.
     */
    private val mLanInterceptListener =
        IDeviceHardwareResponseListener { devId, frameType, isFromDeviceCloud, data ->
            if (frameType == 64) {
                if (listenerMap.containsKey(devId)) {
                    L.i("DeviceRestart", "order data: ${byteToString(data)}")
                    val jsonObject = JSON.parseObject(byteToString(data))
                    if (TextUtils.equals(jsonObject?.getString("reqType"), "dev_reboot")) {
                        val rawData = jsonObject?.getJSONObject("data")
                        val response: DeviceRestartBaseResponse? =
                            if (TextUtils.equals(rawData?.getString("rebootType"), "query")) {
                                JSON.parseObject(JSON.toJSONString(rawData), DeviceRestartListResponse::class.java)
                            } else {
                                JSON.parseObject(JSON.toJSONString(rawData), DeviceRestartDataResponse::class.java)
                            }
                        synchronized(this@DeviceRestartManager) {
                            if (response != null && lanTID.contains(response.getRId())
                            ) {
                                timerCancel(response.getRId())
                                lanTID.remove(response.getRId())
                                dispatchDeviceRestartResult(response, devId)
                            }
                        }
                    }
                }
            }
        }

    init {
        registerMQTTMessageListener()
    }

    /**
     * Returns "" for null or empty input, otherwise decodes the bytes as UTF-8.
     */
    private fun byteToString(bytes: ByteArray?): String {
        return if (bytes == null || bytes.isEmpty()) "" else try {
            String(bytes, Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Restart the device
     * @param devId device ID
     * @param publishData restart configuration, sent as the request data
     * @param listener set up a listener to get a callback result
     *
     *   IDeviceRestartResultListener{
     *      onAddTimersSuccess
     *      onUpdateTimersSuccess
     *      onQueryTimersSuccess
     *      onDeleteTimersSuccess
     *      onImmediateRestartDeviceSuccess
     *      onError
     *   }
     *
     */
    fun deviceRestart(
        devId: String,
        publishData: HashMap<String, Any>,
        listener: IDeviceRestartResultListener? = null
    ) {
        //get the device mode(LAN or MQTT?)
        val devListCacheManager =
            devicePlugin?.getDevListCacheManager()
        // Null when the plugin, the cache or the device entry is missing.
        val devBean = devListCacheManager?.getDev(devId)
        if (listener != null) {
            addDeviceRestartResultListener(devId, listener)
            // The offline check runs only when a listener is passed. Error 1001 then goes to every
            // listener of devId, not just the new one, and nothing is sent. Without a listener, a
            // null or offline device matches neither branch below. Those branches never both run:
            // local online means LAN, otherwise cloud online means MQTT.
            if (devBean == null || devBean.getIsOnline() == false) {
                handler.post {
                    val listeners = listenerMap[devId]
                    listeners?.forEach {
                        it.onError("1001", "device is offLine")
                    }
                }
                return
            }
        }
        //LAN operate
        if (devBean?.getIsLocalOnline() == true) deviceRestartByLan(devId, publishData)
        //MQTT operate
        if (devBean?.getIsLocalOnline() == false && devBean.isCloudOnline()) deviceRestartByMqtt(
            devId,
            publishData
        )
    }

    /**
     * Suspends until the device info query returns. Failure yields false, and success yields
     * meta["supportDevReboot"] when present.
     */
    suspend fun deviceIsSupportRestart(devId: String): Boolean = suspendCancellableCoroutine {
        val instance = DeviceBusinessDataManager.getInstance().deviceInfoManager
        instance.queryDeviceInfo(devId, object: Business.ResultListener<DeviceInfoBean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: DeviceInfoBean?,
                apiName: String?
            ) {
                try {
                    // The isActive check stops a resume after the caller's coroutine was
                    // cancelled.
                    if (it.isActive) {
                        it.resume(false)
                        it.cancel()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: DeviceInfoBean?,
                apiName: String?
            ) {
                try {
                    if (!it.isActive) {
                        return
                    }
                    val meta = bizResult?.getMeta()
                    if (meta != null) {
                        // The safe cast makes a missing or non-Boolean value, such as the string
                        // "true", count as false.
                        it.resume(meta["supportDevReboot"] as? Boolean ?: false)
                    } else {
                        it.resume(false)
                    }
                    it.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * LAN operate
     */
    fun deviceRestartByLan(
        devId: String,
        publishData: HashMap<String, Any>
    ) {
        // The rId is "lan-" followed by the current epoch milliseconds; the prefix keeps LAN and
        // MQTT ids apart.
        val rId = "lan-${System.currentTimeMillis()}"
        synchronized(this) { lanTID.add(rId) }
        // The caller's map is modified in place so the device echoes the rId back in its reply.
        publishData["rId"] = rId
        val map = HashMap<String, Any>()
        map["reqType"] = "dev_reboot"
        map["data"] = publishData
        // A send failure ends the request at once: it stops the countdown, drops the rId and
        // notifies all listeners of devId.
        val mIResultCallback = object : IResultCallback {

            override fun onError(code: String, error: String) {
                timerCancel(rId)
                synchronized(this@DeviceRestartManager) { lanTID.remove(rId) }
                handler.post {
                    val listeners = listenerMap[devId]
                    listeners?.forEach {
                        it.onError(code, error)
                    }
                }
            }

            // Success here only means the frame was handed off; the result arrives later through
            // mLanInterceptListener.
            override fun onSuccess() {
                L.i("DeviceRestart", "Publish success by lan; deviceID:$devId  data:$map")
            }
        }
        // The timer is started before sending, so an error callback that fires during lanControl
        // still finds it to cancel.
        startCountdownTimer(rId, devId, false)
        devicePlugin?.getThingSmartDeviceInstance()?.lanControl(
            devId,
            JSON.parseObject(JSON.toJSONString(map)),
            64,
            mIResultCallback
        )
    }

    /**
     * MQTT operate
     */
    fun deviceRestartByMqtt(
        devId: String,
        publishData: HashMap<String, Any>
    ) {
        // The rId is "mqtt-" plus epoch milliseconds, tracked in mqTID instead of lanTID.
        val rId = "mqtt-${System.currentTimeMillis()}"
        synchronized(this) { mqTID.add(rId) }
        publishData["rId"] = rId
        val data = HashMap<String, Any>()
        data["reqType"] = "dev_reboot"
        data["data"] = publishData
        // Same error handling as the LAN path, applied to mqTID.
        val resultCallback = object : IResultCallback {
            override fun onError(code: String, error: String) {
                timerCancel(rId)
                synchronized(this@DeviceRestartManager) { mqTID.remove(rId) }
                handler.post {
                    val listeners = listenerMap[devId]
                    listeners?.forEach {
                        it.onError(code, error)
                    }
                }
            }

            override fun onSuccess() {
                L.i("DeviceRestart", "Publish success by mqtt; deviceID:$devId  data:$publishData")
            }

        }
        // Resolves the plugin service again instead of using devicePlugin.
        val iThingMqtt = PluginManager.service(IThingDevicePlugin::class.java)
            .getMqttChannelInstance()
        startCountdownTimer(rId, devId, true)
        // Published as protocol 22; the matching reply is expected as protocol 23 in
        // mMQTTInterceptListener.
        iThingMqtt?.sendDeviceMqttMessage(devId, data, 22, resultCallback)
    }

    /**
     * Detaches the MQTT intercept listener registered in init.
     */
    fun onDestroy() {
        unregisterMQTTMessageListener()
    }

    /**
     * Add SDK listener
     */
    fun addDeviceRestartResultListener(
        devId: String,
        listener: IDeviceRestartResultListener
    ) {
        // Creates the per-device list on first use, and the contains check keeps the same listener
        // from being added twice.
        val listeners = listenerMap[devId]
        if (listeners == null) {
            val mListeners = ArrayList<IDeviceRestartResultListener>()
            mListeners.add(listener)
            listenerMap[devId] = mListeners
        } else {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * Remove SDK listener
     */
    fun removeDeviceRestartResultListener(
        devId: String,
        listener: IDeviceRestartResultListener
    ) {
        // The list stays in listenerMap even once empty, so replies for that devId are still
        // parsed but reach nobody.
        val listeners = listenerMap[devId]
        if (!listeners.isNullOrEmpty()) listeners.remove(listener)
    }

    /**
     * Posts to the main thread and turns a reply into one callback per listener of devId.
     */
    private fun dispatchDeviceRestartResult(
        response: DeviceRestartBaseResponse,
        devId: String
    ) {
        // Any nonzero retCode becomes onError with the code as a string and an empty message. For
        // example, retCode 3 calls onError("3", "").
        handler.post {
            //error code
            if (response.getRetCode() != 0) {
                //callback
                val listeners = listenerMap[devId]
                listeners?.forEach {
                    it.onError(
                        response.getRetCode().toString(), ""
                    )
                }
                L.i("DeviceRestart", "fail: ${response.getRetCode()}")
                return@post
            }
            // With retCode 0 the rebootType picks the callback: "update" calls
            // onUpdateTimersSuccess, for instance. An unknown type calls nothing. The "add" and
            // "query" branches also require the bean subclass that the parsers produce for those
            // types.
            when (response.getRebootType()) {
                "add" -> {
                    if (response is DeviceRestartDataResponse) {
                        //callback
                        val listeners = listenerMap[devId]
                        listeners?.forEach {
                            it.onAddTimersSuccess(response.getTimers())
                        }
                    }
                }
                "query" -> {
                    if (response is DeviceRestartListResponse) {
                        //callback
                        val listeners = listenerMap[devId]
                        listeners?.forEach {
                            it.onQueryTimersSuccess(response.getTimers())
                        }
                    }
                }
                "update" -> {
                    //callback
                    val listeners = listenerMap[devId]
                    listeners?.forEach {
                        it.onUpdateTimersSuccess()
                    }
                }
                "delete" -> {
                    //callback
                    val listeners = listenerMap[devId]
                    listeners?.forEach {
                        it.onDeleteTimersSuccess()
                    }
                }
                "immediate" -> {
                    //callback
                    val listeners = listenerMap[devId]
                    listeners?.forEach {
                        it.onImmediateRestartDeviceSuccess()
                    }
                }
            }
        }
    }

    /**
     * Registered once from init: the MQTT retain-channel listener and the LAN listener for
     * FRM_LAN_EXT_STREAM frames.
     */
    private fun registerMQTTMessageListener() {
        val mqttChannel =
            devicePlugin?.getMqttChannelInstance()
        mqttChannel?.registerMqttRetainChannelListener(mMQTTInterceptListener)
        val deviceListManager = PluginManager.service(IThingDevicePlugin::class.java)
            ?.getThingSmartDeviceInstance()
        deviceListManager?.registerDeviceHardwareResponseListener(
            FrameTypeEnum.FRM_LAN_EXT_STREAM.type,
            mLanInterceptListener
        )
    }

    /**
     * Schedules a task with no delay and a 1000 ms period, starting from a counter of 10. The
     * first run at 0 ms makes it 9, so it reaches 0 on the tenth run, about 9 s after sending. It
     * then cancels itself, drops the rId from the list chosen by isMq and reports error 1002.
     */
    @Synchronized
    private fun startCountdownTimer(
        rId: String,
        devId: String,
        isMq: Boolean
    ) {
        val timer = Timer()
        // ticks once a second; reports a time out when it reaches zero
        var countdownTimer = 10
        val task = object : TimerTask() {
            override fun run() {
                --countdownTimer
                if (countdownTimer == 0) {
                    timerCancel(rId)
                    synchronized(this@DeviceRestartManager) { if (isMq) mqTID.remove(rId) else lanTID.remove(rId) }
                    handler.post {
                        val listeners = listenerMap[devId]
                        listeners?.forEach {
                            it.onError("1002", "time out")
                        }
                    }
                }
            }
        }
        timer.schedule(task, 0, 1000)
        timerMap[rId] = timer
        taskMap[rId] = task
    }

    /**
     * Synchronized with startCountdownTimer, so a cancel cannot run while the timer's entries are
     * being stored. An unknown rId does nothing.
     */
    @Synchronized
    internal fun timerCancel(rId: String) {
        try {
            timerMap[rId]?.cancel()
            taskMap[rId]?.cancel()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Removes only the MQTT listener; the LAN hardware listener stays registered.
     */
    private fun unregisterMQTTMessageListener() {
        val mqttChannel =
            devicePlugin?.getMqttChannelInstance()
        mqttChannel?.unRegisterMqttRetainChannelListener(mMQTTInterceptListener)
    }

    companion object {
        /**
         * Lazily created shared instance; its first access runs init and registers both listeners.
         */
        val instance by lazy { DeviceRestartManager() }
    }
}
