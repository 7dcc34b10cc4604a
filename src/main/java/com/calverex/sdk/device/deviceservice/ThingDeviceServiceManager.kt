/*
 * Coordinates service negotiation between devices over DeviceServiceChannel as a singleton. Public
 * calls wrap a payload in ReqData with a reqType such as svcConfirm, svcCancel, svcSync or
 * svcDiscovery and send it to a target device id. Confirm and cancel run in two stages. The
 * request goes to the server device and is parked in a pending map; the server's ack forwards it
 * to the client device and parks it in a second map; the client's ack ends the exchange by
 * notifying listeners. All incoming traffic enters through the response listener registered in
 * init, which dispatches on reqType, and SupportServices parsed from each device's supportLanPlus
 * meta are cached by device id for the client and server lookups.
 */
package com.calverex.sdk.device.deviceservice

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.device.DeviceCacheProvider
import com.calverex.sdk.device.DeviceServiceChannel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.deviceservice.api.DeviceServiceExpandListener
import com.calverex.smart.android.device.deviceservice.api.DeviceServiceListener
import com.calverex.smart.android.device.deviceservice.api.IDeviceServiceManager
import com.calverex.smart.android.device.deviceservice.bean.ReqData
import com.calverex.smart.android.device.deviceservice.bean.ServiceCancel
import com.calverex.smart.android.device.deviceservice.bean.ServiceConfirmAck
import com.calverex.smart.android.device.deviceservice.bean.ServiceDiscovery
import com.calverex.smart.android.device.deviceservice.bean.ServiceInfo
import com.calverex.smart.android.device.deviceservice.bean.ServiceResponse
import com.calverex.smart.android.device.deviceservice.bean.ServiceSync
import com.calverex.smart.android.device.deviceservice.bean.SupportServices
import com.calverex.smart.sdk.api.IResultCallback
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Property initializers and the init block run in declaration order on first access to the object,
 * so the maps and the listener list exist before init registers the response listener.
 */
object ThingDeviceServiceManager: IDeviceServiceManager {

    val TAG = "device_service ThingDeviceServiceManager"

    /**
     * Registered observers. add skips duplicates, and unrecognised reqTypes reach only the
     * DeviceServiceExpandListener instances in this list.
     */
    private val listeners: MutableList<DeviceServiceListener> = ArrayList()

    /**
     * Keyed by device id. filterDevices and getSupportServices write to it whenever a device's
     * supportLanPlus meta parses, and only filterDevices reads it.
     */
    private val supportServicesCache: ConcurrentHashMap<String, SupportServices> =
        ConcurrentHashMap()

    /** confirmResult Key 为 server_token */
    private val pendingConfirmServer = ConcurrentHashMap<String, ReqData<ServiceInfo>>()

    /** confirmResult Key 为 service + server + client */
    private val pendingCancelServer = ConcurrentHashMap<String, ReqData<ServiceCancel>>()

    /** confirm Key 为 client_token */
    private val pendingConfirmClient = ConcurrentHashMap<String, ReqData<ServiceInfo>>()

    /** cancel Key 为 service + server + client */
    private val pendingCancelClient = ConcurrentHashMap<String, ReqData<ServiceCancel>>()

    /**
     * Server 侧，协商完成后，通知 client 协商结果
     */
    fun sendConfirmToClient(data: ReqData<ServiceInfo>, callback: IResultCallback) {
        L.i(TAG, "confirmToClient: $data")
        val confirmData = data.data
        // With no payload the call fails with code 1001 and nothing is parked, so no later ack can
        // finish this exchange.
        if (confirmData == null) {
            callback.onError("1001", "confirmData is null")
            return
        }
        // Parked under client_token: client dev2 with token t gives dev2_t. handleConfirmAck
        // rebuilds the same key from the acking device id and the token in the ack.
        val clientConfirmKey = confirmData.client + "_" + confirmData.token
        pendingConfirmClient[clientConfirmKey] = data
        val jsonObject = JSON.toJSON(data) as JSONObject
        DeviceServiceChannel.send(
            confirmData.client,
            jsonObject,
            callback
        )
    }

    /**
     * Server 处理协商确认指令
     * @param ackJson 确认协商请求
     * @param devId ack 的发送端
     */
    private fun handleConfirmAck(ackJson: String, devId: String) {
        // The key pairs the device that sent the ack with its token. The same token therefore
        // matches the server stage when the server acks and the client stage when the client acks.
        val confirmAck = JSON.parseObject(ackJson, ServiceConfirmAck::class.java)
        val token = confirmAck.token
        val confirmServerKey = "${devId}_$token"
        // Server stage: the entry is removed before forwarding, so a repeated ack is ignored. The
        // same ReqData, with its token unchanged, is then sent on to the client.
        pendingConfirmServer[confirmServerKey]?.let { confirmData ->
            pendingConfirmServer.remove(confirmServerKey)

            val originConfirmData = confirmData.data
            L.i(TAG, "confirm server success, start to confirm client")
            sendConfirmToClient(confirmData, ServiceConfirmCallback(originConfirmData))
        }
        // Client stage: listeners learn the outcome. permit comes from the stored request, not
        // from the ack, and a null permit counts as false.
        pendingConfirmClient[confirmServerKey]?.let {
            // final result
            pendingConfirmClient.remove(confirmServerKey)
            val confirmInfo = it.data
            confirmInfo?.let { info ->
                val client = info.client
                val server = info.server
                val service = confirmAck.service
                L.d(TAG, "confirm success, client=$client, server=$server, service=$service")
                listeners.forEach { l ->
                    l.onConfirmed(info, info.permit ?: false)
                }
            }
        }
    }

    /**
     * @param cancelJson 取消指令的响应体
     */
    private fun handleCancelAck(cancelJson: String) {
        val cancelServer = JSON.parseObject(cancelJson, ServiceCancel::class.java)
        // Unlike confirm, this key is built from the ack body with no separator, and it is the
        // same for both stages. For example, service light, server a and client b give lightab.
        val serverCancelKey = "${cancelServer.service}${cancelServer.server}${cancelServer.client}"
        pendingCancelServer[serverCancelKey]?.let {
            L.i(TAG, "cancel server success, start to confirm client")
            pendingCancelServer.remove(serverCancelKey)
            val originCancelData = it.data
            sendCancelToClient(it, ServiceCancelCallback(originCancelData))
            // The return matters. sendCancelToClient has just parked this same key in
            // pendingCancelClient, so falling through would report the cancel finished before the
            // client answered.
            return
        }
        // Client stage: the client's ack removes the entry and hands the stored ServiceCancel to
        // every listener.
        pendingCancelClient[serverCancelKey]?.let {
            // final result
            pendingCancelClient.remove(serverCancelKey)
            val cancelClient = it.data
            cancelClient?.let { info ->
                L.i(TAG, "cancel success, $info")
                listeners.forEach { l ->
                    l.onCanceled(info)
                }
            }
        }
    }

    /**
     * Second stage of a cancel. It fails with 1001 on a missing payload; otherwise it parks the
     * request under the service+server+client key that handleCancelAck expects and sends it to the
     * client.
     */
    fun sendCancelToClient(data: ReqData<ServiceCancel>, callback: IResultCallback) {
        L.i(TAG, "cancelToClient: $data")
        val cancelData = data.data
        if (cancelData == null) {
            callback.onError("1001", "cancelData is null")
            return
        }
        val clientCancelKey = "${cancelData.service}${cancelData.server}${cancelData.client}"
        pendingCancelClient[clientCancelKey] = data
        val jsonObject = JSON.toJSON(data) as JSONObject

        DeviceServiceChannel.send(
            cancelData.client,
            jsonObject,
            callback
        )
    }

    /**
     * Adding a listener that is already registered does nothing, so each listener is notified once
     * per event.
     */
    override fun addDeviceServiceListener(listener: DeviceServiceListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    /**
     * @param predicate SupportServices 中所要过滤的字段
     */
    fun filterDevices(
        devId: String,
        predicate: SupportServices.(String) -> Boolean
    ): List<String> {
        // Returns an empty list when no device list manager is available. Null entries in the
        // device list are skipped.
        val devRespBeans = DeviceCacheProvider.getDevListCacheManager()?.devRespBeanList ?: return emptyList()
        val result = ArrayList<String>()
        devRespBeans.forEach {
            if (it == null) return@forEach
            val id = it.devId
            // 如果自身已经有 clientService 并且 serverService 里面包含传入的 devId
            val cacheServices = supportServicesCache[id]
            if (cacheServices != null && cacheServices.predicate(devId)) {
                result.add(id)
                return@forEach
            }
            val meta = it.meta ?: return@forEach
            if (!meta.containsKey("supportLanPlus")) {
                return@forEach
            }
            val metaService = meta["supportLanPlus"]
            // Only a string value is parsed; any other type skips the device.
            val serviceJson = metaService as? String? ?: return@forEach
            try {
                val supportServices = JSON.parseObject(serviceJson, SupportServices::class.java)
                supportServices?.let { services ->
                    supportServicesCache[id] = services
                    if (services.predicate(devId)) {
                        result.add(id)
                    }
                }
            } catch (ex: Exception) {
                // A malformed entry is logged and skipped without failing the whole lookup.
                L.e(TAG, "getDevices: parseObject error, serviceJson=$serviceJson")
            }
        }
        return result
    }

    /**
     * Sends svcSync to devId carrying the client list for serviceName. serviceSync below does the
     * same with a server list.
     */
    override fun clientSync(
        devId: String,
        serviceName: String,
        clients: MutableList<String>,
        callback: IResultCallback,
    ) {
        L.i(TAG, "clientSync: devId=$devId, service=$serviceName,clients size=${clients.size}")
        val serviceSync = ReqData<ServiceSync>()
        serviceSync.reqType = "svcSync"
        val sendData = ServiceSync()
        sendData.service = serviceName
        sendData.clients = clients
        serviceSync.data = sendData
        // The request is serialised to text and parsed back, so the channel receives a JSONObject
        // built from its JSON string form.
        val jsonObject = JSON.toJSON(serviceSync) as JSONObject
        val jsonData = jsonObject.toJSONString()
        val bytes = JSON.parseObject(jsonData)
        DeviceServiceChannel.send(
            devId,
            bytes,
            callback
        )
    }

    override fun deviceServiceSendDataChanel(
        devId: String,
        data: String,
        callback: IResultCallback
    ) {
        // data must be a JSON object string. fastjson's parseObject throws on malformed text
        // before anything is sent.
        val bytes = JSON.parseObject(data)
        DeviceServiceChannel.send(
            devId,
            bytes,
            callback
        )
    }

    override fun getClientDevices(devId: String): List<String> {
        // Lists the cached devices whose SupportServices.client names devId; inside the lambda, it
        // is devId.
        return filterDevices(devId) {
            client?.contains(it) ?: false
        }
    }

    override fun getServerDevices(devId: String): List<String> {
        // Lists the cached devices whose SupportServices.server names devId.
        return filterDevices(devId) {
            server?.contains(it) ?: false
        }
    }

    /**
     * Always parses the device's supportLanPlus meta afresh rather than reading
     * supportServicesCache, then stores the result there. Missing meta, a missing key, an empty
     * string or a parse error all give null.
     */
    override fun getSupportServices(devId: String): SupportServices? {
        val devRespBean = DeviceCacheProvider.getDevListCacheManager()
            .getDevRespBean(devId)
        devRespBean?.let { devInfo ->
            val meta = devInfo.meta ?: return null
            if (!meta.containsKey("supportLanPlus")) return null
            val supportServices = meta["supportLanPlus"] as? String
            try {
                if (TextUtils.isEmpty(supportServices)) return null
                val findTarget = JSON.parseObject(supportServices, SupportServices::class.java)
                findTarget?.let {
                    supportServicesCache[devId] = it
                    return it
                }
            } catch (e: Exception) {
                L.e(TAG, "getSupportServices: parseObject error, serviceJson=$supportServices")
            }
        }
        return null
    }

    override fun removeDeviceServiceListener(listener: DeviceServiceListener) {
        listeners.remove(listener)
    }

    /**
     * First stage of a cancel. The request is parked under service+server+client and sent to the
     * server device, and handleCancelAck forwards it to the client once the server acks.
     */
    override fun serviceCancel(cancelData: ServiceCancel, callback: IResultCallback) {
        L.i(TAG, "serviceCancel: $cancelData")
        val data = ReqData<ServiceCancel>()
        data.reqType = "svcCancel"
        data.data = cancelData
        pendingCancelServer[cancelData.service + cancelData.server + cancelData.client] = data
        val main = JSON.toJSON(data) as JSONObject
        DeviceServiceChannel.send(
            cancelData.server,
            main,
            callback
        )
    }

    /**
     * First stage of a confirm. The caller's ServiceInfo is changed in place (desc, token, permit)
     * and is the same object later forwarded to the client.
     */
    override fun serviceConfirm(confirmData: ServiceInfo, permit: Boolean, callback: IResultCallback) {
        L.i(TAG, "serviceConfirm: $confirmData permit=$permit")
        val data = ReqData<ServiceInfo>()
        data.reqType = "svcConfirm"
        val serverDesc = confirmData.desc
        // A string desc is parsed into a JSONObject. Any other value, including null, is replaced
        // by an empty JSONObject.
        val newDesc = if (serverDesc is String) {
            JSON.parseObject(serverDesc)
        } else {
            JSONObject()
        }
        confirmData.desc = newDesc
        data.data = confirmData
        // A random UUID with its dashes removed, which gives 32 hex characters. It ties together
        // the server ack, the forward to the client and the client ack.
        val token = UUID.randomUUID().toString().replace("-", "")
        confirmData.token = token
        confirmData.permit = permit
        // Parked under server_token: server dev1 with token t gives dev1_t, which matches the key
        // handleConfirmAck builds when dev1 acks.
        pendingConfirmServer["${confirmData.server}_$token"] = data
        val main = JSON.toJSON(data) as JSONObject
        DeviceServiceChannel.send(
            confirmData.server,
            main,
            callback
        )
    }

    override fun serviceDiscovery(
        devId: String,
        serviceName: String,
        callback: IResultCallback
    ) {
        L.i(TAG, "serviceDiscovery: devId=$devId, serviceName=$serviceName")

        // An empty devId fails with 1001 before anything is sent; serviceName is not checked.
        if (TextUtils.isEmpty(devId)) {
            callback.onError("1001", "devId is empty")
            return
        }

        val data = ReqData<ServiceDiscovery>()
        data.reqType = "svcDiscovery"
        data.data = ServiceDiscovery(serviceName)
        val jsonObject = JSON.toJSON(data) as JSONObject
        DeviceServiceChannel.send(
            devId,
            jsonObject,
            callback
        )
    }

    override fun serviceSync(
        devId: String,
        serviceName: String,
        servers: MutableList<String>,
        callback: IResultCallback
    ) {
        // Same shape as clientSync, but it fills servers instead of clients.
        L.i(TAG, "serviceSync: devId=$devId, service=$serviceName")
        val serviceSync = ReqData<ServiceSync>()
        serviceSync.reqType = "svcSync"
        val sendData = ServiceSync()
        sendData.service = serviceName
        sendData.servers = servers
        serviceSync.data = sendData
        val jsonObject = JSON.toJSON(serviceSync) as JSONObject
        val jsonData = jsonObject.toJSONString()
        val bytes = JSON.parseObject(jsonData)
        DeviceServiceChannel.send(
            devId,
            bytes,
            callback
        )
    }

    /**
     * Runs once, on first access to the object. The channel is initialised and every incoming
     * message is routed through the listener below.
     */
    init {
        L.d(TAG, "ThingDeviceServiceManager init")
        DeviceServiceChannel.initialize()
        DeviceServiceChannel.setResponseListener { devId, data ->
            val fastJSONObject = JSON.parseObject(data)
            val reqType = fastJSONObject.getString("reqType")
            L.i(TAG, "onResponse: $reqType, data=$data")
            val jsonObject = fastJSONObject.getJSONObject("data")
            // Messages without a data object are dropped here, before dispatch, so even expand
            // listeners never see them.
            if (jsonObject == null) {
                L.e(TAG, "onResponse: jsonObject is null")
                return@setResponseListener
            }
            val dataStr = jsonObject.toJSONString()
            when (reqType) {
                // 协商确认响应
                "svcConfirmAck" -> {
                    // Errors in the two ack handlers are caught and logged so that a bad ack does
                    // not escape the channel callback.
                    try {
                        handleConfirmAck(dataStr, devId)
                    } catch (e: Exception) {
                        L.e(TAG, "onResponse: dealConfirmAck error: $e")
                    }
                }
                // 取消协商确认响应
                "svcCancelAck" -> {
                    try {
                        handleCancelAck(dataStr)
                    } catch (e: Exception) {
                        L.e(TAG, "onResponse: dealCancelAck error: $e")
                    }
                }
                "svcResp" -> {
                    // The sync response goes to every listener together with the id of the device
                    // that sent it.
                    val response = JSON.parseObject(dataStr, ServiceResponse::class.java)
                    listeners.forEach {
                        it.onSyncResponse(devId, response)
                    }
                }
                "svcNotify" -> {
                    // svcNotify announces a service and reaches listeners as a discovery.
                    val parseObject = JSON.parseObject(dataStr, ServiceInfo::class.java)
                    listeners.forEach {
                        it.onDiscovered(parseObject)
                    }
                }

                else -> {
                    L.d(TAG, "onResponse: $dataStr")
                    listeners.forEach { l ->
                        if (l !is DeviceServiceExpandListener) return@forEach
                        l.onDeviceResponse(devId, data)
                    }
                }
            }
        }
    }


    /**
     * Completion callback for forwarding a confirm to the client. Both outcomes are only logged,
     * and on error the entry parked in pendingConfirmClient stays in place.
     */
    class ServiceConfirmCallback(private val info: ServiceInfo?) : IResultCallback {
        override fun onError(code: String?, error: String?) {
            L.d(
                TAG,
                "confirm error, client=${info?.client}, server=${info?.server}, service=${info?.service}, code=$code, error=$error"
            )
        }

        override fun onSuccess() {
            L.d(
                TAG,
                "send confirm to client success. client=${info?.client}," +
                        " server=${info?.server}," +
                        " service=${info?.service}"
            )
        }
    }

    /**
     * Completion callback for forwarding a cancel to the client. Both outcomes are only logged,
     * and on error the entry parked in pendingCancelClient stays in place.
     */
    class ServiceCancelCallback(private val info: ServiceCancel?) : IResultCallback {
        override fun onError(code: String?, error: String?) {
            L.d(
                TAG,
                "cancel error, client=${info?.client}, server=${info?.server}, service=${info?.service}, code=$code, error=$error"
            )
        }

        override fun onSuccess() {
            L.d(
                TAG,
                "send cancel to client success. client=${info?.client}," +
                        " server=${info?.server}," +
                        " service=${info?.service}"
            )
        }
    }

}
