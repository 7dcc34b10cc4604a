/*
 * Connects one gateway's BLE transfer channel to sub-device online state and datapoint (dp)
 * handling. At construction it registers a receive listener that turns incoming status messages
 * into online events, and turns dp reports into either group cache updates or calls on a
 * per-device DpReportProcessor. On the outbound side, publishDps, queryDps, queryAllDps and
 * querySubDeviceState each build a JSON object with a "data" member. They prefix it with a
 * two-byte command and hand it to the channel with parent command 0x801E. Online flags live per
 * instance in subDevOnlineMap and are broadcast on the SDK event bus, while deviceStateCache in
 * the companion is shared by every instance.
 */
package com.calverex.sdk.ble.core.manager

import android.os.Handler
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.alibaba.fastjson.serializer.SerializerFeature
import com.calverex.sdk.ble.core.bean.BLEDpBean
import com.calverex.sdk.ble.core.bean.BLEDpResponseBean
import com.calverex.sdk.ble.core.business.ModuleBusiness
import com.calverex.sdk.ble.core.protocol.api.ActionResponse
import com.calverex.sdk.bluetooth.BleTransferChannel
import com.calverex.sdk.bluetooth.DataReceiveListener
import com.calverex.sdk.bluetooth.DpReportProcessor
import com.calverex.sdk.bluetooth.DpSchemaParser
import com.calverex.sdk.bluetooth.GroupDpNotifier
import com.calverex.sdk.bluetooth.GroupDpSync
import com.calverex.sdk.bluetooth.MeshByteUtil
import com.calverex.sdk.ble.core.manager.SubDeviceStateCallback
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.ble.api.DeviceDataBean
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.interior.event.DeviceOnlineStatusEventModel
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDeviceListManager
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Direct connection equipment management and control
 */
class DirectConnectControl(
    private val channel: BleTransferChannel,
    private val gatewayId: String,
    private val handler: Handler
) {
    companion object {
        const val TAG = "thingble_DirectConnectControl"
        /**
         * Keyed by device id and shared across all instances. The report path uses getOrPut, so
         * each device gets one DpReportProcessor on its first report and reuses it on every later
         * report.
         */
        val deviceStateCache = ConcurrentHashMap<String, DpReportProcessor>()
        /**
         * Matched against subCmd in onReceiveComplete. The 0x0040 value also appears as the prefix
         * bytes 0x00, 0x40 that querySubDeviceState puts on its payload.
         */
        const val CMD_DP_REPORT = 0x000D
        const val CMD_SUB_DEV_STATUS = 0x0040
        /**
         * Modes for sendStructData. MODE_DPS sends a "dps" object with prefix 0x00 0x0C, and
         * MODE_DP_IDS sends a "dpId" array with prefix 0x00 0x0E.
         */
        const val MODE_DPS = 0
        const val MODE_DP_IDS = 1      // 仅DP ID列表
    }

    /**
     * May be null at construction. getSmartManager looks it up again whenever it is null, so a
     * later call can fill it in.
     */
    var devicePlugin: IThingDevicePlugin? = PluginManager.service(IThingDevicePlugin::class.java)
    /**
     * Holds the last known online flag per sub-device id. It is written by the receive listener
     * and by notifyDeviceDisOnlineChange. An id with no entry reads as offline in isSubDevOnline.
     */
    val subDevOnlineMap = mutableMapOf<String, Boolean>()

    init {
        L.i(TAG, "[DirectConnectControl] init")
        // The listener is registered once per instance, with sub command CMD_SUB_DEV_STATUS and
        // parent command 0x801F. Every path through its callbacks returns false.
        channel.addReceiveListener(object : DataReceiveListener {
            override fun onReceiveError(subCmd: Int, error: String?): Boolean {
                L.i(TAG, "onReceiveError: $error")
                return false
            }

            // Incoming bytes are decoded with String(data), which uses the platform default
            // charset, and are then dispatched by subCmd.
            override fun onReceiveComplete(subCmd: Int, data: ByteArray): Boolean {
                L.i(TAG, "onReceiveComplete subCmd：$subCmd ,data:${String(data)}")
                when (subCmd) {
                    CMD_SUB_DEV_STATUS -> {
                        L.i(TAG, "onReceiveComplete: 0x0040, data:${String(data)}")
                        try {
                            // For example,
                            // {"subdev_stat":[{"cid":"a1","status":1},{"cid":"b2","status":0}]}
                            // yields a1 to true and b2 to false. Any exception thrown while
                            // parsing or applying the result is caught below and only logged.
                            val status = parseSubDevStatus(String(data))
                            status.forEach { (key, value) ->
                                if (devicePlugin == null) {
                                    // Because forEach is inline, this return leaves
                                    // onReceiveComplete itself and skips every remaining entry.
                                    return false
                                }
                                val subDevBeanList = devicePlugin!!.devListCacheManager.getSubDevList(gatewayId)
                                // A cid is matched to a sub-device of this gateway by nodeId.
                                // Entries whose cid matches no cached sub-device are ignored.
                                val filterDev = subDevBeanList.firstOrNull { it.nodeId == key }
                                if (filterDev != null) {
                                    val subDevId = filterDev.devId
                                    // The event is posted before the map is updated, so a listener
                                    // that reads isSubDevOnline during the event still sees the
                                    // old value.
                                    notifyDeviceOnlineChange(subDevId, value)
                                    subDevOnlineMap[subDevId] = value
                                    L.i(
                                        TAG,
                                        "onReceiveComplete: 0x0040, subDevId:${filterDev.devId}, isOnline:$value"
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            L.i(TAG, "onReceiveComplete: 0x0040, parseSubDevStatue error:${e.message}")
                        }
                    }

                    CMD_DP_REPORT -> {
                        // CMD_DP_REPORT
                        L.i(TAG, "onReceiveComplete: 0x000D")
                        val jsonObject = JSON.parseObject(String(data))
                        // Only reports that carry a "cid" key go further. Reports without one fall
                        // through to the final return.
                        if (jsonObject?.containsKey("cid") == true) {
                            // group data report process
                            if (jsonObject.containsKey("mbid")) {
                                // When "mbid" is present, the report is first tried as a group
                                // report.
                                val mbid = jsonObject.getString("mbid")

                                val iThingGroupPlugin = PluginManager.service(IThingGroupPlugin::class.java)
                                if (iThingGroupPlugin == null) {
                                    L.e(TAG, "onReceiveComplete: iThingGroupPlugin is null")
                                    return false
                                }
                                val groupBeanItemList = iThingGroupPlugin.groupCacheInstance.groupList
                                // The group is matched by the string form of localId, so localId 5
                                // matches mbid "5". When no group matches, handling falls through
                                // to the device path, using cid.
                                val filterGroup = groupBeanItemList.firstOrNull { it.localId.toString() == mbid }
                                if (filterGroup != null) {
                                    // The raw dps string is kept for the notifier and the sync
                                    // call, while the parsed map below is what gets merged into
                                    // the group cache.
                                    val dps = jsonObject.getJSONObject("dps").toString()
                                    val productID = filterGroup.productId
                                    val productVersion = filterGroup.productVer
                                    val smartManager = getSmartManager()
                                    val deviceBuBuildBean = smartManager?.getProductBeanByVer(productID, productVersion)
                                    val schemaInfo = deviceBuBuildBean?.schemaInfo

                                    // A LinkedHashMap keeps the key order of the payload.
                                    val mutableMapDps =
                                        JSON.parseObject(
                                            dps,
                                            object : TypeReference<LinkedHashMap<String, Any>>() {}
                                        ) as LinkedHashMap<String, Any>
                                    if (schemaInfo != null) {
                                        // The return value of parseDps is not kept, so only
                                        // changes it makes to mutableMapDps reach mergeGroupDps.
                                        DpSchemaParser.parseDps(mutableMapDps, schemaInfo.schemaMap)
                                    }
                                    val groupRespBean = iThingGroupPlugin.groupCacheInstance.getGroupRespBean(
                                        filterGroup.id
                                    )
                                    if (groupRespBean != null) {
                                        // The cached group bean is updated at once. The dp
                                        // notification is posted on the main dispatcher after a
                                        // 600 ms delay, while the server sync starts immediately.
                                        mergeGroupDps(groupRespBean, mutableMapDps)
                                        CoroutineScope(Dispatchers.Main).launch {
                                            delay(600)
                                            GroupDpNotifier.notifyDpUpdate(
                                                filterGroup.id,
                                                dps
                                            )
                                        }
                                        GroupDpSync().syncDps(
                                            filterGroup.id,
                                            dps,
                                            object : IResultCallback {
                                                override fun onError(code: String?, error: String?) {
                                                    L.e(
                                                        TAG,
                                                        "[onError] syncAccessoriesDp, code: $code, msg: $error"
                                                    )
                                                }

                                                override fun onSuccess() {
                                                    L.i(TAG, "updateDpStatus: syncAccessoriesDp onSuccess")
                                                }
                                            })
                                    }
                                    // Once a group has matched, the device path is skipped, even
                                    // when the group has no cached GroupRespBean.
                                    return false
                                }
                            }
                            // common device data report process
                            val smartManager = getSmartManager()
                            if (smartManager == null) {
                                L.e(TAG, "updateDpStatus: deviceListManager is null")
                                return false
                            }
                            // getSmartManager is called again here. The sub-device must belong to
                            // this gateway and have a nodeId equal to cid.
                            val subDevice =
                                getSmartManager()?.devList?.firstOrNull {
                                    it.parentDevId == gatewayId && it.nodeId == jsonObject.getString(
                                        "cid"
                                    )
                                }
                            if (subDevice == null) {
                                L.e(TAG, "updateDpStatus: subDevice is null")
                                return false
                            }
                            val schemaBeanMap = smartManager.getSchema(subDevice.devId)
                            if (schemaBeanMap != null && schemaBeanMap.isNotEmpty()) {
                                // A "type" of "query" maps to 1. Any other value, including a
                                // missing type, maps to 0.
                                val reportType = if (jsonObject.getString("type") == "query") {
                                    1
                                } else {
                                    0
                                }
                                L.i(TAG, "onReceiveComplete: report type = $reportType")
                                val dps = jsonObject.getJSONObject("dps")
                                // Each dp key becomes an id through toInt, so a non-numeric key
                                // throws here. len is the length of the value's string form: true
                                // gives 4 and 25 gives 2.
                                val dpSnList = dps?.map { (key, value) ->
                                    BLEDpBean().apply {
                                        id = key.toInt()
                                        len = value.toString().length
                                    }
                                } ?: emptyList()
                                // Every dp in one report gets the same timestamp in seconds. For
                                // example, {"1":true,"2":25} gives {"1":t,"2":t}.
                                val snTimeMap = dpSnList.associate { it.id.toString() to System.currentTimeMillis() / 1000 }
                                val bleDpResponseBean = BLEDpResponseBean().apply {
                                    setDpList(dpSnList)
                                }
                                // The processor is created with the handler of whichever instance
                                // first sees a report for that device.
                                val dpProcessor = deviceStateCache.getOrPut(subDevice.devId) {
                                    DpReportProcessor(handler).apply {
                                        setDevId(subDevice.devId)
                                    }
                                }
                                // The direct-connect flag, dps and timestamps are set on the
                                // processor before handleDpReport runs.
                                dpProcessor.setDirectConnect(true)
                                dpProcessor.setDps(jsonObject.getJSONObject("dps"))
                                dpProcessor.setDpTimeMap(snTimeMap)
                                dpProcessor.handleDpReport(reportType, 0, 0, bleDpResponseBean, false)
                            } else {
                                L.e(TAG, "updateDpStatus: schemaBeanMap get is null")
                            }
                        }
                    }

                    else -> {}
                }
                return false
            }

            override fun subCmd(): Int {
                return CMD_SUB_DEV_STATUS
            }

            override fun parentCmd(): Int {
                return 0x801F
            }
        })
    }

    /**
     * Incoming values overwrite cached values with the same key, and other keys are kept. For
     * example, {"1":true,"2":10} merged with {"2":20} gives {"1":true,"2":20}. A null cache is
     * replaced by a new HashMap stored back on the bean, and the returned map is the one the bean
     * holds.
     */
    fun mergeGroupDps(
        bean: GroupRespBean,
        dps: LinkedHashMap<String, Any>
    ): MutableMap<String, Any> {
        var mutableDps = bean.dps
        if (mutableDps == null) {
            mutableDps = HashMap()
        }
        mutableDps.putAll(dps)
        bean.dps = mutableDps
        return mutableDps
    }

    fun isSubDevOnline(subDeviceId: String): Boolean {
        return subDevOnlineMap[subDeviceId] ?: false
    }

    /**
     * 查询设备所有数据统一入口
     */
    fun queryAllDps(devId: String, callback: IResultCallback) {
        // Builds {"data":{"cid":[nodeId],"dpId":[]}}. An empty devId or an unknown device gives an
        // empty cid array, and the request is still sent, with no error raised.
        val allDpIdsQueryJson = JSONObject()
        val data = JSONObject()
        if (devId.isEmpty()) {
            L.i(TAG, "[sendStructData] dps is null")
            data["cid"] = JSONArray()
        } else {
            val deviceRespBean = ModuleBusiness.getDeviceRespBean(devId)
            if (deviceRespBean == null) {
                data["cid"] = JSONArray()
            } else {
                val dpArray = JSONArray()
                dpArray.add(deviceRespBean.nodeId)
                data["cid"] = dpArray
            }
        }
        data["dpId"] = JSONArray()
        allDpIdsQueryJson["data"] = data
        // WriteMapNullValue keeps keys with null values in the serialized JSON.
        val dataStr = JSON.toJSONString(allDpIdsQueryJson, SerializerFeature.WriteMapNullValue)
        val byteArray = MeshByteUtil.stringToBytes(dataStr)

        // Uses the same 0x00 0x0E prefix as the MODE_DP_IDS path in sendStructData.
        val dataByteArr = MeshByteUtil.concat(byteArrayOf(0x00, 0x0E), byteArray)
        L.i(TAG, "[publishStructDps] queryAllDps dataByteArr: ${Arrays.toString(dataByteArr)}")
        val deviceDataBean = DeviceDataBean()
        deviceDataBean.data = dataByteArr
        deviceDataBean.packetMaxSize = channel.getPacketMaxSize()
        L.i(
            TAG,
            "[transferDataApp2Device] mIotPacketMaxSize: ${deviceDataBean.packetMaxSize}"
        )
        // The second flag byte is 3 only when the framed payload is strictly longer than the
        // channel's packet size. For example, a max of 20 with 23 bytes gives 3, and exactly 20
        // bytes gives 0.
        val flag = if (dataByteArr.size > deviceDataBean.packetMaxSize) {
            3.toByte()
        } else {
            0.toByte()
        }
        deviceDataBean.flag = byteArrayOf(0, flag)
        deviceDataBean.parentCmd = 0x801E
        // The Boolean result is ignored. Integer error codes are passed on as strings.
        channel.transferDataApp2Device(deviceDataBean, object : ActionResponse<Boolean> {
            override fun onSuccess(result: Boolean) {
                callback.onSuccess()
            }

            override fun onError(code: Int, msg: String) {
                L.e(TAG, "[onError] syncAccessoriesDp, code: $code, msg: $msg")
                callback.onError(code.toString(), msg)
            }
        })
    }

    /**
     * Shared by publishDps and queryDps. For example, publishDps with {"1":true} sends
     * {"data":{"dps":{"1":true},"cid":"n1"}}, where cid is a single value. queryDps with [1,2]
     * sends {"data":{"dpId":[1,2],"cid":["n1"]}}, where cid is an array.
     */
    private fun sendStructData(
        devId: String,
        mode: Int,
        dps: String?,
        response: ActionResponse<Boolean>?
    ) {
        // This early return and the one for an unknown devId both report an error through
        // response, so the caller's callback fires on these paths.
        if (dps.isNullOrEmpty()) {
            L.e(TAG, "[sendStructData] dps is null")
            response?.onError(-1, "dps is null")
            return
        }
        val deviceRespBean = ModuleBusiness.getDeviceRespBean(devId) ?: run {
            L.e(TAG, "[sendStructData] device not found")
            response?.onError(-1, "device not found")
            return
        }
        val jsonObject = JSONObject()
        val dataObject = JSONObject()
        if (mode == MODE_DPS) {
            // In this mode dps must parse as a JSON object. In the other mode it must parse as a
            // JSON array.
            dataObject["dps"] = JSON.parseObject(dps)
            dataObject["cid"] = deviceRespBean.nodeId
        } else if (mode == MODE_DP_IDS) {
            dataObject["dpId"] = JSON.parseArray(dps)
            val dpArray = JSONArray()
            dpArray.add(deviceRespBean.nodeId)
            dataObject["cid"] = dpArray
        }
        jsonObject["data"] = dataObject
        val dataStr = JSON.toJSONString(jsonObject, SerializerFeature.WriteMapNullValue)
        L.i(TAG, "[publishStructDps] param data String: $dataStr type: $mode")
        val byteArray = MeshByteUtil.stringToBytes(dataStr)
        // Any mode other than MODE_DPS takes the 0x00 0x0E prefix. A mode that matches neither
        // branch above sends an empty data object.
        val dataByteArr = if (mode == MODE_DPS) {
            MeshByteUtil.concat(byteArrayOf(0x00, 0x0C), byteArray)
        } else {
            MeshByteUtil.concat(byteArrayOf(0x00, 0x0E), byteArray)
        }
        L.i(TAG, "[publishStructDps] dataByteArr: ${HexUtil.bytesToHexString(dataByteArr)}")
        val deviceDataBean = DeviceDataBean()
        deviceDataBean.data = dataByteArr
        deviceDataBean.packetMaxSize = channel.getPacketMaxSize()
        L.i(
            TAG,
            "[transferDataApp2Device] mIotPacketMaxSize: ${deviceDataBean.packetMaxSize}"
        )
        val flag = if (dataByteArr.size > deviceDataBean.packetMaxSize) {
            3.toByte()
        } else {
            0.toByte()
        }
        deviceDataBean.flag = byteArrayOf(0, flag)
        deviceDataBean.parentCmd = 0x801E
        channel.transferDataApp2Device(deviceDataBean, object : ActionResponse<Boolean> {
            override fun onSuccess(result: Boolean) {
                L.i(TAG, "[sendStructData] onSuccess, data:$result")
                // success is always reported as true, whatever the result.
                response?.onSuccess(true)
            }

            override fun onError(code: Int, msg: String) {
                L.e(TAG, "[onError] syncAccessoriesDp, code: $code, msg: $msg")
                response?.onError(code, msg)
            }
        })
    }

    /**
     * Posts on the SDK event bus. It is called once per status entry from the receive listener and
     * once per sub-device from notifyDeviceDisOnlineChange.
     */
    fun notifyDeviceOnlineChange(devId: String, isOnline: Boolean) {
        L.d(TAG, "[notifyDeviceOnlineChange] devId:$devId,isOnline:$isOnline")
        val deviceOnlineStatusEventModel = DeviceOnlineStatusEventModel()
        deviceOnlineStatusEventModel.from = 1
        deviceOnlineStatusEventModel.devId = devId
        deviceOnlineStatusEventModel.online = isOnline
        ThingSmartSdk.getEventBus().post(deviceOnlineStatusEventModel)
    }

    fun publishDps(
        devId: String,
        dps: String,
        callback: IResultCallback
    ) {
        // Adapts the ActionResponse result to IResultCallback, turning integer error codes into
        // strings.
        sendStructData(devId, MODE_DPS, dps, object : ActionResponse<Boolean> {
            override fun onSuccess(result: Boolean) {
                L.i(TAG, "[publishDps] onSuccess")
                callback.onSuccess()
            }

            override fun onError(code: Int, msg: String) {
                L.e(TAG, "[publishDps] code: $code, msg: $msg")
                callback.onError(code.toString(), msg)
            }
        })
    }

    fun queryDps(
        devId: String,
        dps: String,
        callback: IResultCallback
    ) {
        // dps is expected as a JSON array of dp ids, such as [1,2].
        sendStructData(devId, MODE_DP_IDS, dps, object : ActionResponse<Boolean> {
            override fun onSuccess(result: Boolean) {
                L.i(TAG, "[queryDps] onSuccess")
                callback.onSuccess()
            }

            override fun onError(code: Int, msg: String) {
                L.e(TAG, "[queryDps] code: $code, msg: $msg")
                callback.onError(code.toString(), msg)
            }
        })
    }

    fun querySubDeviceState(response: SubDeviceStateCallback?) {
        // Returns silently when no device plugin is available.
        val plugin = devicePlugin ?: return
        val subDevList = plugin.devListCacheManager.getSubDevList(gatewayId)
        val subDeviceArrayList = ArrayList<Any?>()
        for (deviceBean in subDevList) {
            subDeviceArrayList.add(deviceBean.nodeId)
        }
        val jsonObject = JSONObject()
        val array = JSONArray(subDeviceArrayList)
        val dataObject = JSONObject()
        dataObject["cid"] = JSONArray()
        jsonObject["data"] = dataObject
        val dataStr = JSON.toJSONString(jsonObject, SerializerFeature.WriteMapNullValue)
        L.i(TAG, "[querySubDeviceState] dataStr: ${dataStr}")
        val byteArray = MeshByteUtil.stringToBytes(dataStr)

        // The payload is prefixed with 0x00 0x40, and sub_cmd is set to 0x40 below.
        val dataByteArr = MeshByteUtil.concat(byteArrayOf(0x00, 0x40), byteArray)
        L.i(TAG, "[querySubDeviceState] dataByteArr: ${HexUtil.bytesToHexString(dataByteArr)}")
        val deviceDataBean = DeviceDataBean()
        deviceDataBean.sub_cmd = 0x40
        deviceDataBean.data = dataByteArr
        deviceDataBean.packetMaxSize = channel.getPacketMaxSize()
        L.i(
            TAG,
            "[transferDataApp2Device] querySubDeviceState mIotPacketMaxSize: ${deviceDataBean.packetMaxSize}"
        )
        val flag = if (dataByteArr.size > deviceDataBean.packetMaxSize) {
            3.toByte()
        } else {
            0.toByte()
        }
        deviceDataBean.flag = byteArrayOf(0, flag)
        deviceDataBean.parentCmd = 0x801E
        // The send runs in GlobalScope on the default dispatcher after a 1000 ms delay, and its
        // result is only logged. Online flags change only when the receive listener handles a
        // CMD_SUB_DEV_STATUS message.
        GlobalScope.launch {
            L.d(TAG, "[querySubDeviceState] transferDataApp2Device")
            delay(1000)
            L.d(TAG, "[querySubDeviceState] transferDataApp2Device 5s")
            channel.transferDataApp2Device(deviceDataBean, object : ActionResponse<Boolean> {
                override fun onSuccess(result: Boolean) {
                    L.i(TAG, "[querySubDeviceState] onSuccess:$result")
                }

                override fun onError(code: Int, msg: String) {
                    L.e(TAG, "[onError] syncAccessoriesDp, code: $code, msg: $msg")
                }
            })
        }
    }

    /**
     * Retries the plugin lookup on each call while devicePlugin is null. It can still return null
     * when the plugin exposes no device instance.
     */
    private fun getSmartManager(): IThingDeviceListManager? {
        if (devicePlugin == null) {
            L.e(TAG, "getSmartManager: devicePlugin is null")
            // Re-fetch the plugin
            devicePlugin = PluginManager.service(IThingDevicePlugin::class.java)
        }
        if (devicePlugin == null) {
            L.e(TAG, "getSmartManager: devicePlugin is null")
            return null
        }
        val iThingDeviceInstance = devicePlugin?.thingSmartDeviceInstance
        return iThingDeviceInstance
    }

    fun parseSubDevStatus(jsonString: String): Map<String, Boolean> {
        val jsonObject = JSON.parseObject(jsonString)
        // A missing "subdev_stat" array makes the size access below throw, and the caller in the
        // receive listener catches that.
        val jsonArray = jsonObject.getJSONArray("subdev_stat")
        val resultMap = mutableMapOf<String, Boolean>()

        for (i in 0 until jsonArray.size) {
            val item = jsonArray.getJSONObject(i)
            val cid = item.getString("cid")
            val status = item.getInteger("status")
            // Only a status of 0 counts as offline, so any other number counts as online. When a
            // cid repeats, the last entry wins.
            val isOnline = status != 0
            resultMap[cid] = isOnline
        }

        return resultMap
    }

    fun notifyDeviceDisOnlineChange() {
        // A non-null result here implies that devicePlugin was set by getSmartManager, which the
        // !! below relies on. An unknown gateway returns with no changes.
        val deviceBean = getSmartManager()?.getDev(gatewayId) ?: return
        // Sub-device state is left unchanged only when BLE is offline while the gateway is still
        // online overall. Every other combination marks each sub-device offline and posts an event
        // for it.
        if (!deviceBean.getCommunicationOnline(CommunicationEnum.BLE) && deviceBean.isOnline) {
            L.i(TAG, "[notifyDeviceDisOnlineChange] gateway online, but ble offline")
            return
        }
        val subDevBeanList = devicePlugin!!.devListCacheManager.getSubDevList(gatewayId)
        L.i(TAG, "[notifyDeviceDisOnlineChange] subDevBeanList:$subDevBeanList")
        subDevBeanList.forEach {
            subDevOnlineMap[it.devId] = false
            notifyDeviceOnlineChange(it.devId, false)
        }
    }
}
