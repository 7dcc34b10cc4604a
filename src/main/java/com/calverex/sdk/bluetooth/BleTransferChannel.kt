package com.calverex.sdk.bluetooth

import com.calverex.sdk.ble.core.protocol.api.ActionResponse
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.api.DeviceDataBean
import com.calverex.smart.android.ble.api.OnBleDataTransferListener
import com.calverex.smart.android.ble.api.OnBleSendChannelListener
import com.calverex.smart.android.ble.api.OnBleToDeviceListener
import com.calverex.smart.interior.api.IThingBlePlugin
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The BLE transparent channel to one device (a gateway linked directly): a request goes out as
 * parent command (2 bytes), flag (2 bytes) and data; what the device sends, as an answer or of
 * itself, comes as parent command (2 bytes), sub-command (2 bytes) and data, to the listeners of
 * that parent command.
 */
class BleTransferChannel(private val devId: String, private val packetMaxSize: Int = 256) {
    private val listeners = CopyOnWriteArrayList<DataReceiveListener>()
    private val ble get() = PluginManager.service(IThingBlePlugin::class.java)?.thingBleManager

    private val answers = object : OnBleToDeviceListener {
        override fun onReceivedData(id: String?, bean: DeviceDataBean?) {
            if (id == devId) bean?.data?.let { receive(it) }
        }
    }
    private val reports = OnBleDataTransferListener { receive(it) }

    fun getPacketMaxSize(): Int = packetMaxSize

    fun addReceiveListener(listener: DataReceiveListener) {
        if (listeners.isEmpty()) {
            ble?.registerBleRespListener(answers)
            ble?.registerTransferListener(devId, reports)
        }
        listeners.addIfAbsent(listener)
    }

    fun transferDataApp2Device(bean: DeviceDataBean, response: ActionResponse<Boolean>) {
        val data = bean.data ?: ByteArray(0)
        val frame = MeshByteUtil.concat(MeshByteUtil.concat(MeshByteUtil.shortToBytes(bean.parentCmd), bean.flag ?: ByteArray(2)), data)
        val manager = ble ?: return response.onError(1, "no BLE component")
        manager.publishTransparentData(devId, frame, object : OnBleSendChannelListener {
            override fun onSuccess() = response.onSuccess(true)
            override fun onFailure(code: Int, msg: String?) = response.onError(code, msg.orEmpty())
        })
    }

    private fun receive(frame: ByteArray) {
        if (frame.size < 4) return
        val parentCmd = ((frame[0].toInt() and 0xFF) shl 8) or (frame[1].toInt() and 0xFF)
        val subCmd = ((frame[2].toInt() and 0xFF) shl 8) or (frame[3].toInt() and 0xFF)
        listeners.filter { it.parentCmd() == parentCmd }.forEach { it.onReceiveComplete(subCmd, frame.copyOfRange(4, frame.size)) }
    }
}
