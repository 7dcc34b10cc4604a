package com.calverex.sdk.ble.core.blemesh

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.sdk.ble.core.blemesh.datafactory.BleMeshBaseDataLayer
import com.calverex.sdk.bluetooth.DeviceKeyUtil
import com.calverex.sdk.bluetooth.MeshByteUtil
import com.calverex.sdk.bluetooth.MeshSendResponse
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.api.OnBleDataTransferListener
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.blemesh.ble.IBleMeshDataReceiver
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BleMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The phone's link into the BLE mesh through one node in reach (the proxy): each command is sealed
 * for the mesh (BleMeshBaseDataLayer), sent to the proxy over BLE and relayed by it to the node or
 * group it names; the node's sealed answer comes back the same way. Nodes' own reports go to the
 * data receivers.
 */
class BleMeshController(
    val proxyDeviceBean: DeviceBean,
    private val scanDevice: ScanDeviceBean?,
    bleMeshBean: BleMeshBean?
) : BleMeshBaseDataLayer(bleMeshBean), OnBleDataTransferListener {
    companion object {
        private const val TAG = "BleMeshController"

        /** Commands; the low nibble 2 seals with the node's own key, the others with the network key. */
        const val CMD_PUBLISH_DPS = 0x01
        const val CMD_QUERY_DPS = 0x11
        const val CMD_PUBLISH_DPS_NO_ACK = 0x21
        const val CMD_MULTICAST_DPS = 0x31
        const val CMD_QUERY_GROUPS = 0x41
        const val CMD_GROUP_OPT = 0x51
        const val CMD_UPDATE_NET_KEY = 0x02

        /** The code of a report that a node sends of itself (not an answer). */
        const val CODE_REPORT = 32769
        private const val ANSWER_TIMEOUT_MILLIS = 5000L
        private val MAIN = Handler(Looper.getMainLooper())
    }

    private val blePlugin: IThingBlePlugin? = PluginManager.service(IThingBlePlugin::class.java)
    private val receivers = CopyOnWriteArrayList<IBleMeshDataReceiver>()

    /** The request waiting for its answer, by its sequence number (one at a time). */
    private var waiting: Pair<Int, (MeshSendResponse?) -> Unit>? = null

    var isConnected = false
        private set

    private val proxyAddress: Int? get() = addressOf(proxyDeviceBean)

    /** The nodes of this mesh among the home's devices. */
    val meshDeviceList: List<DeviceBean>
        get() = PluginManager.service(IThingDevicePlugin::class.java)?.thingSmartDeviceInstance?.devList.orEmpty()
            .filter { DeviceKeyUtil.isBleMeshDevice(it) && DeviceKeyUtil.getMeshId(it) == getMeshId() }

    /** Links to the proxy in reach and asks it for its data points: it is the proxy once it answers sealed for this mesh. */
    fun setProxy(callback: IThingResultCallback<Int>) {
        val manager = blePlugin?.thingBleManager
        if (manager == null || !manager.isBleLocalOnline(proxyDeviceBean.devId)) {
            MAIN.post { callback.onError("221", "BLE_MESH_ERROR_CODE_PROXY_OUT_OF_REACH") }
            return
        }
        L.i(TAG, "[setProxy] ${proxyDeviceBean.devId}, mac: ${scanDevice?.mac ?: proxyDeviceBean.mac}")
        manager.registerTransferListener(proxyDeviceBean.devId, this)
        send(proxyDeviceBean, CMD_QUERY_DPS, ByteArray(0)) { answer ->
            if (answer != null && answer.hvu == 0) {
                isConnected = true
                callback.onSuccess(proxyAddress)
            } else {
                manager.unregisterTransferListener(proxyDeviceBean.devId, this)
                callback.onError("222", "BLE_MESH_ERROR_CODE_PROXY_NOT_IN_MESH")
            }
        }
    }

    fun delProxy(callback: IThingResultCallback<Int>?) {
        blePlugin?.thingBleManager?.unregisterTransferListener(proxyDeviceBean.devId, this)
        isConnected = false
        callback?.onSuccess(proxyAddress)
    }

    fun addBleMeshDataReceiver(receiver: IBleMeshDataReceiver?) {
        if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver)
    }

    fun removeBleMeshDataReceiver(receiver: IBleMeshDataReceiver?) {
        receivers.remove(receiver)
    }

    fun publishDps(devId: String?, dps: String?, callback: IResultCallback?) =
        sendToNode(devId, CMD_PUBLISH_DPS, dps.orEmpty().toByteArray(), callback)

    fun queryDps(devId: String?, dps: String?, callback: IResultCallback?) =
        sendToNode(devId, CMD_QUERY_DPS, dps.orEmpty().toByteArray(), callback)

    /** Sent without waiting for the node: done once the proxy took it. */
    fun publishDpsNoAck(devId: String?, dps: String?, callback: IResultCallback?) {
        val node = nodeOf(devId) ?: return callback.fail("223", "BLE_MESH_ERROR_CODE_NO_NODE")
        val frame = seal(CMD_PUBLISH_DPS_NO_ACK, addressOf(node), dps.orEmpty().toByteArray(), null)
            ?: return callback.fail("224", "BLE_MESH_ERROR_CODE_SEAL")
        blePlugin?.thingBleManager?.publishTransferData(proxyDeviceBean.devId, frame, object : IResultCallback {
            override fun onError(code: String?, error: String?) = callback.fail(code, error)
            override fun onSuccess() {
                callback?.onSuccess()
            }
        }) ?: callback.fail("220", "BLE_MESH_ERROR_CODE_NO_PROXY")
    }

    /** To the group's address (its local id, hex): each member takes the data points, the proxy answers. */
    fun multicastDps(localId: String?, dps: String?, callback: IResultCallback?) {
        val group = localId?.toIntOrNull(16) ?: return callback.fail("225", "BLE_MESH_ERROR_CODE_NO_GROUP")
        send(group, null, CMD_MULTICAST_DPS, dps.orEmpty().toByteArray()) { answer -> answer.done(callback) }
    }

    /** Adds (opt 1) or removes (opt 0) each node of localIds to the group, one after the other. */
    fun groupOpt(groupId: String?, localIds: List<String>?, opt: Int, callback: IResultCallback?) {
        val group = groupId?.toIntOrNull(16) ?: return callback.fail("225", "BLE_MESH_ERROR_CODE_NO_GROUP")
        val nodes = localIds.orEmpty().map { it.toIntOrNull(16) ?: return callback.fail("223", "BLE_MESH_ERROR_CODE_NO_NODE") }
        fun next(index: Int) {
            if (index == nodes.size) return callback?.onSuccess() ?: Unit
            val payload = MeshByteUtil.concat(MeshByteUtil.shortToBytes(group), byteArrayOf(opt.toByte()))
            send(nodes[index], null, CMD_GROUP_OPT, payload) { answer ->
                if (answer != null && answer.hvu == 0) next(index + 1) else answer.done(callback)
            }
        }
        next(0)
    }

    /** The groups (their addresses) the node belongs to. */
    fun queryGroupList(devId: String?, callback: IThingResultCallback<List<Int>>?) {
        val node = nodeOf(devId) ?: return run { callback?.onError("223", "BLE_MESH_ERROR_CODE_NO_NODE") }
        send(node, CMD_QUERY_GROUPS, ByteArray(0)) { answer ->
            if (answer != null && answer.hvu == 0) {
                callback?.onSuccess(JSON.parseArray(String(answer.vu), Int::class.javaObjectType))
            } else {
                callback?.onError(answer?.hvu?.toString() ?: "226", "BLE_MESH_ERROR_CODE_NO_ANSWER")
            }
        }
    }

    /** Sealed with the node's own key: only that node can read its new network key. */
    fun updateNetKey(devId: String?, netKey: String?, callback: IResultCallback?) =
        sendToNode(devId, CMD_UPDATE_NET_KEY, MeshByteUtil.hexToBytes(netKey), callback)

    override fun onReceive(bytes: ByteArray?) {
        val answer = parseSendResponse(parseMeshResponse(bytes)) ?: return
        if (answer.dictionary == CODE_REPORT) {
            val node = findDeviceBean(getMeshId(), MeshByteUtil.bytesToHex(MeshByteUtil.intToBytes(answer.sourceAddress)))
            receivers.forEach { it.onDpsReceived(node?.devId, String(answer.vu)) }
            return
        }
        val pending = waiting
        if (pending != null && pending.first == answer.dictionary) {
            waiting = null
            pending.second(answer)
        }
    }

    private fun sendToNode(devId: String?, cmd: Int, payload: ByteArray, callback: IResultCallback?) {
        val node = nodeOf(devId) ?: return callback.fail("223", "BLE_MESH_ERROR_CODE_NO_NODE")
        send(node, cmd, payload) { answer -> answer.done(callback) }
    }

    private fun send(node: DeviceBean, cmd: Int, payload: ByteArray, onAnswer: (MeshSendResponse?) -> Unit) {
        val address = addressOf(node) ?: return onAnswer(null)
        send(address, node, cmd, payload, onAnswer)
    }

    /** Seals and sends one request; the answer (or null: not sent, no answer in time) goes to onAnswer. */
    private fun send(address: Int, node: DeviceBean?, cmd: Int, payload: ByteArray, onAnswer: (MeshSendResponse?) -> Unit) {
        val manager = blePlugin?.thingBleManager ?: return onAnswer(null)
        val frame = seal(cmd, address, payload, node) ?: return onAnswer(null)
        val seq = getSeqNumber()
        val entry: Pair<Int, (MeshSendResponse?) -> Unit> = seq to onAnswer
        waiting?.second?.invoke(null)
        waiting = entry
        MAIN.postDelayed({
            if (waiting === entry) {
                waiting = null
                onAnswer(null)
            }
        }, ANSWER_TIMEOUT_MILLIS)
        manager.publishTransferData(proxyDeviceBean.devId, frame, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "[send] $code $error")
                if (waiting === entry) {
                    waiting = null
                    onAnswer(null)
                }
            }

            override fun onSuccess() {
            }
        })
    }

    private fun seal(cmd: Int, address: Int?, payload: ByteArray, node: DeviceBean?): ByteArray? {
        if (address == null) return null
        val key = if (cmd and 0xf == 0x02) node?.secKey?.toByteArray() else MeshByteUtil.hexToBytes(bleMeshBean?.networkKey)
        return assembleMeshTransferData(proxyAddress, getMeshId(), cmd, key, address, payload)
    }

    private fun nodeOf(devId: String?): DeviceBean? = meshDeviceList.firstOrNull { it.devId == devId }

    private fun addressOf(bean: DeviceBean?): Int? = DeviceKeyUtil.getNodeAddress(bean)?.toIntOrNull(16)

    private fun MeshSendResponse?.done(callback: IResultCallback?) {
        when {
            this == null -> callback.fail("226", "BLE_MESH_ERROR_CODE_NO_ANSWER")
            hvu == 0 -> callback?.onSuccess()
            else -> callback.fail(hvu.toString(), String(vu))
        }
    }

    private fun IResultCallback?.fail(code: String?, message: String?) {
        this?.onError(code, message)
    }
}
