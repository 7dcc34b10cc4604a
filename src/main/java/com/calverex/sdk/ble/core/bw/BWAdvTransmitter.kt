/*
 * Sends a command to a device by BLE advertising. advertise hands the MAC, command and payload to
 * BWDataFactory, logs the packet in hex, then passes it with the duration to BleAdvertiser. A
 * packet that failed to assemble or came out empty is dropped in sendAdvData, so nothing is
 * advertised and the callback never fires. Every call reports through the one resultCallback
 * object, which logs success and errors and ignores messages.
 */
package com.calverex.sdk.ble.core.bw

import com.calverex.sdk.bluetooth.AdvTransmitter
import com.calverex.sdk.bluetooth.BleAdvertiseManager
import com.calverex.sdk.bluetooth.BleAdvertiser
import com.calverex.sdk.bluetooth.MeshByteUtil
import com.calverex.smart.android.common.utils.L
import logging.DebugLogger

/**
 * <pre>
 * Desc: 微蓝广播通道模式
 * </pre>
 */
class BWAdvTransmitter() : AdvTransmitter {
    private val tag = "BeaconAdvTransmitter"

    /**
     * Created on the first advertise and kept for the transmitter's lifetime, so its lastSn state
     * carries across calls.
     */
    private val bwDataFactory by lazy { BWDataFactory() }

    private val  resultCallback = object : BleAdvertiseManager.IResultCallback {
        override fun onSuccess() {
            L.d(tag, "[BEACON_ADV] BleAdvertiseManager.IResultCallback onSuccess")
        }

        override fun onError(message: String?) {
            DebugLogger.logConcat("[BEACON_ADV] BleAdvertiseManager.IResultCallback onError ", message, tag)
        }

        override fun onMessage(message: String?) {
        }
    }

    override fun advertise(macAddress: String, cmd: Int, data: ByteArray?, duration: Long) {
        L.d(tag, "[BEACON_ADV] advertise, mac:$macAddress, cmd:$cmd")

        val assemblePacket =
            bwDataFactory.assemblePacket(macAddress, cmd, data)

        DebugLogger.logConcat(
            "assembleData : ", MeshByteUtil.bytesToHexString(assemblePacket), tag
        )
        // The duration is narrowed with toInt, which keeps only the low 32 bits of the Long.
        sendAdvData(assemblePacket, duration.toInt(), resultCallback)
    }

    private fun sendAdvData(
        data: ByteArray?,
        sendTime: Int,
        callback: BleAdvertiseManager.IResultCallback
    ) {
        if (data == null || data.isEmpty()) {
            return
        }
        BleAdvertiser.getInstance().apply {
            startAdvertise(
                2,
                data,
                sendTime,
                callback
            )
        }
    }
}
