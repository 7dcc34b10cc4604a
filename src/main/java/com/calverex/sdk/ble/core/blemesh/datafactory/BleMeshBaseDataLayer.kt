/*
 * Builds and parses the encrypted mesh frames that the SDK exchanges with a mesh network. On the
 * send path, assembleMeshTransferData encrypts a command with AES-CCM and hides its sequence and
 * address header with an AES-ECB mask (assembleMeshHeader). It then adds a CRC and an
 * advertising-style prefix, and assembleProxySendData wraps the result. On the receive path,
 * parseMeshResponse unwraps the outer opcode frame, and parseSendResponse removes the header mask,
 * rejects replays, checks the CRC and decrypts the payload. Every step shares one lazily created
 * byteAssembler and reads keys and the mesh id from bleMeshBean.
 */
package com.calverex.sdk.ble.core.blemesh.datafactory

import android.text.TextUtils
import com.huawei.hms.adapter.CacheAndLogHelper
import com.calverex.sdk.ble.core.blemesh.BleMeshLog
import com.calverex.sdk.ble.core.blemesh.BleMeshManager
import com.calverex.sdk.bluetooth.ByteAssembler
import com.calverex.sdk.bluetooth.CrcUtil
import com.calverex.sdk.bluetooth.DeviceKeyUtil
import com.calverex.sdk.bluetooth.MeshByteUtil
import com.calverex.sdk.bluetooth.MeshMessage
import com.calverex.sdk.bluetooth.MeshSeqManager
import com.calverex.sdk.bluetooth.MeshSendResponse
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.blemesh.ble.BleMeshResponse
import com.calverex.smart.android.common.utils.AESCCMUtil
import com.calverex.smart.android.common.utils.AESECBUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingDevListCacheManager
import com.calverex.smart.sdk.bean.BleMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import java.nio.ByteBuffer

/**
 * Base class for mesh data layers; a null bleMeshBean makes every builder and parser here return
 * null.
 */
open class BleMeshBaseDataLayer(protected val bleMeshBean: BleMeshBean?) {

    /**
     * One assembler shared by all builders in this instance, so calls that build frames must not
     * overlap on it.
     */
    protected val byteAssembler by lazy { ByteAssembler() }

    /**
     * Looked up once; if the plugin service yields no manager, this stays null and findDeviceBean
     * always returns null.
     */
    private val thingDevListCacheManager: IThingDevListCacheManager? by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)?.devListCacheManager
    }

    protected val tag = BleMeshBaseDataLayer::class.java.simpleName

    protected fun getMeshId(): String? = bleMeshBean?.meshId

    protected fun getSeqNumber(): Int = MeshSeqManager.getInstance().getSeqNumber(getMeshId())

    protected fun getNextSeqNumber(): Int = MeshSeqManager.getInstance().getNextSeqNumber(getMeshId())

    /**
     * Reads a short as unsigned, e.g. (-1).toShort() gives 65535 instead of -1.
     */
    protected fun Short.toU16(): Int = this.toInt() and 0xFFFF

    protected fun Byte.toU8(): Int = this.toInt() and 0xFF

    /**
     * 组包发送数据
     */
    protected fun assembleMeshPacket(data: ByteArray?, meshMessage: MeshMessage?): ByteArray? {
        // Both inputs are required; either being null produces no packet.
        if (data == null) return null
        if (meshMessage == null) return null
        // Layout is destination address bytes, one command byte, a short payload length, then the
        // payload itself.
        val l = MeshByteUtil.hexToBytes(meshMessage.destAddress)
        val cmdB = meshMessage.cmd.toByte()
        val length = data.size
        byteAssembler.reset()
        val result = byteAssembler
            .append(l)
            .append(cmdB)
            .append(MeshByteUtil.shortToBytes(length))
            .append(data)
            .toByteArray()
        return result
    }

    internal fun assembleMeshTransferData(
        proxyAddress: Int?,
        meshId: String?,
        cmd: Int,
        data: ByteArray?,
        dstAddress: Int,
        mac: ByteArray?,
    ): ByteArray? {
        // Needs meshId, appKey and networkKey to be present before any key material is used.
        if (!checkBeaconMeshBean()) {
            L.e(tag, "assembleMeshTransferData error, checkBeaconMeshBean false")
            return null
        }
        if (data == null || proxyAddress == null || meshId == null) {
            return null
        }
        // Takes the next sequence number for this mesh; the same value goes into the CCM nonce,
        // the CRC input and the masked header so the receiver can rebuild all three.
        val seq = getNextSeqNumber()
        val nid = BleMeshManager.nid
        val cmdb = cmd.toByte()
        val macLength = mac?.size ?: 0
        // Pads to a 4-byte boundary counting 21 fixed bytes: a 6-byte MAC gives (4 - 27 % 4) % 4 =
        // 1 byte, no MAC gives 3, and a 3-byte MAC gives 0.
        val padding = ByteArray((4 - (21 + macLength) % 4) % 4)
        // Additional data for CCM: destination address, MAC length, the MAC and its padding; it is
        // authenticated but not sent.
        val c = byteAssembler.append(MeshByteUtil.shortToBytes(dstAddress))
            .append(MeshByteUtil.shortToBytes(macLength))
            .append(mac)
            .append(padding)
            .toByteArray()
        // CCM nonce: a zero byte, then sequence, proxy address and mesh id; parseSendResponse
        // builds its nonce the same way from the received fields.
        val n = byteAssembler
            .append(0x00.toByte())
            .append(MeshByteUtil.seqToBytes(seq))
            .append(MeshByteUtil.intToBytes(proxyAddress))
            .append(MeshByteUtil.hexToBytes(meshId))
            .toByteArray()
        try {
            // The final 32 is passed to AESCCMUtil as-is and matches the value used by decrypt in
            // parseSendResponse.
            val s = AESCCMUtil.encrypt(c, data, n, null, 32)
            BleMeshLog.logLazy(tag) { "[handleAssembleDataForTransfer] encrypted s data= ${MeshByteUtil.bytesToHex(s.ciphertext)}" }
            // CRC input uses the plain sequence, proxy address and mesh id, not the masked header,
            // so a receiver can check it only after removing the mask.
            val last3 = byteAssembler
                .append(MeshByteUtil.seqToBytes(seq))
                .append(MeshByteUtil.intToBytes(proxyAddress))
                .append(MeshByteUtil.hexToBytes(meshId))
                .append(0x30)
                .append(nid)
                .append(0x03)
                .append(cmdb)
                .append(s.ciphertext)
                .append(s.mic)
                .toByteArray()
            val c1 = CrcUtil.calcCrc(last3)
            // Masked header: the plain sequence, proxy address and mesh id XORed with a key stream
            // derived from the ciphertext and MIC.
            val o = assembleMeshHeader(seq, proxyAddress, meshId, s.ciphertext, s.mic)
            val metaOUpper = byteAssembler.append(o)
                .append(0x30)
                .append(nid)
                .append(0x03)
                .append(cmdb)
                .append(s.ciphertext)
                .append(s.mic)
                .toByteArray()
            // Appends the low byte of the CRC after the header, fixed bytes, ciphertext and MIC.
            val packetBeforeCRC = byteAssembler.append(metaOUpper).append(c1.toByte()).toByteArray()
            BleMeshLog.logLazy(tag) { "[transmit]之前 packet= ${MeshByteUtil.bytesToHex(packetBeforeCRC)}" }

            // Five-byte prefix that parseSendResponse skips; the length byte is body size + 1,
            // e.g. a 25-byte body gives 26, and toByte() keeps only the low 8 bits.
            val packet = byteAssembler
                .append(0x02.toByte())
                .append(0x01)
                .append(0x06.toByte())
                .append((packetBeforeCRC.size + 1).toByte())
                .append(0x05.toByte())
                .append(packetBeforeCRC)
                .toByteArray()
            // Any exception from encryption or masking ends in null rather than a partial packet.
            return assembleProxySendData(packet)
        } catch (e: Exception) {
            L.e(tag, "[assembleMeshTransferData] exception message${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Hides the sequence number and source fields: it encrypts the first 16 bytes of ciphertext +
     * MIC with AES-ECB using appKey, then XORs the first 8 result bytes with the nonce, and
     * returns null when the two lengths differ.
     */
    private fun assembleMeshHeader(
        sequenceNumber: Int,
        proxyAddress: Int?,
        meshId: String?,
        cipherText: ByteArray?,
        macTag: ByteArray?,
    ): ByteArray? {
        if (!checkBeaconMeshBean()) return null
        val netKey = bleMeshBean?.appKey
        if (netKey == null || proxyAddress == null || meshId == null) {
            return null
        }
        val netKeyArray = MeshByteUtil.hexToBytes(netKey)
        val nonce = byteAssembler
            .append(MeshByteUtil.seqToBytes(sequenceNumber))
            .append(MeshByteUtil.intToBytes(proxyAddress))
            .append(MeshByteUtil.hexToBytes(meshId))
            .toByteArray()

        val metaOUpper = byteAssembler.append(cipherText).append(macTag).toByteArray()

        // Data shorter than 16 bytes is padded with zeros; parseSendResponse derives its mask the
        // same way from the received payload.
        val piv = metaOUpper.copyFirst16Bytes()
        BleMeshLog.logLazy(tag) { "[handleHeader] incoming piv[16 bytes] = ${MeshByteUtil.bytesToHex(piv)}" }
        try {
            val e = AESECBUtil.encrypt(piv, netKeyArray)
            val p = e.copyFirst8Bytes()
            BleMeshLog.logLazy(tag) { "[handleHeader] p[8 bytes] = ${MeshByteUtil.bytesToHex(p)}" }
            // XOR is its own inverse, so applying the same mask to the received header gives back
            // the plain sequence and addresses.
            val packetLeading = xorBytes(p, nonce)
            BleMeshLog.logLazy(tag) { "[handleHeader] packetLeading[8 bytes] = ${MeshByteUtil.bytesToHex(packetLeading)}" }
            return packetLeading
        } catch (e: Exception) {
            L.e(tag, "[assembleMeshTransferData] [handleHeader] exception, message:${e.message}")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Element-wise XOR; returns null instead of truncating when either array is null or the
     * lengths differ.
     */
    private fun xorBytes(arr1: ByteArray?, arr2: ByteArray?): ByteArray? {
        if (arr1 == null || arr2 == null) return null
        if (arr1.size != arr2.size) return null
        val result = ByteArray(arr1.size)
        for (i in result.indices) {
            result[i] = (arr1[i].toInt() xor arr2[i].toInt()).toByte()
        }
        return result
    }

    private fun checkBeaconMeshBean(): Boolean {
        // check mesh bean
        if (bleMeshBean == null
            || TextUtils.isEmpty(bleMeshBean.meshId)
            || TextUtils.isEmpty(bleMeshBean.appKey)
            || TextUtils.isEmpty(bleMeshBean.networkKey)
        ) {
            return false
        }
        return true
    }

    /**
     * Wraps a frame in the proxy envelope: opcode 0x0010, a zero byte, three zero shorts, 0x01,
     * the data length as a short, then the data.
     */
    protected fun assembleProxySendData(data: ByteArray?): ByteArray? {
        if (!checkBeaconMeshBean()) {
            L.e(tag, "assembleProxySendData error, checkBeaconMeshBean false")
            return null
        }
        if (data == null) {
            L.e(tag, "assembleProxySendData data is null")
            return null
        }
        val opCode = MeshByteUtil.shortToBytes(16)
        val length = data.size
        BleMeshLog.logLazy(tag) { "assembleProxySendData data length $length" }

        byteAssembler.reset()
        return byteAssembler.append(opCode)
            .append(0x00.toByte())
            .append(byteArrayOf(0x00, 0x00))
            .append(byteArrayOf(0x00, 0x00))
            .append(byteArrayOf(0x00, 0x00))
            .append(0x01.toByte())
            .append(MeshByteUtil.shortToBytes(length))
            .append(data)
            .toByteArray()
    }

    /**
     * 检查厂家id是否正常
     */
    protected fun isValidCmdCode(cmdCode: Int?): Boolean {
        // Accepts a code equal to this mesh's current sequence number or the fixed passthrough
        // code 32769; null is never accepted.
        val seqNumber = getSeqNumber()
        if (cmdCode != null && cmdCode == seqNumber) {
            return true
        }
        if (cmdCode != null && cmdCode == 32769) { // 透传的code
            return true
        }
        return false
    }

    /**
     * Linear scan of the cached device list; null entries are skipped, and the first device whose
     * mesh id and node address strings both match is returned.
     */
    protected fun findDeviceBean(meshId: String?, meshAddress: String?): DeviceBean? {
        val dataList = thingDevListCacheManager?.devList
        if (dataList.isNullOrEmpty()) {
            return null
        }
        for (i in 0 until dataList.size) {
            val deviceBean = dataList[i] ?: continue
            val devMeshId = DeviceKeyUtil.getMeshId(deviceBean)
            val nodeAddress = DeviceKeyUtil.getNodeAddress(deviceBean)
            if (meshId == devMeshId && meshAddress == nodeAddress) {
                return deviceBean
            }
        }
        return null
    }


    /**
     * Decrypts and validates a mesh response, returning its parsed content.
     */
    @Suppress("TooGenericExceptionCaught", "LongMethod", "CyclomaticComplexMethod")
    protected fun parseSendResponse(
        response: BleMeshResponse?,
    ): MeshSendResponse? {
        // Validation order: size, nid, replay, CRC, then cmd code, and only then decryption; any
        // failure returns null.
        if (response == null) return null

        val appKey = bleMeshBean?.appKey ?: return null
        val totalData = response.data
        BleMeshLog.logLazy(tag) { "[parseSendResponse] totalData=${MeshByteUtil.bytesToHex(totalData)}" }
        // A 30-byte frame splits as a 5-byte prefix, 8-byte masked header, ctlTtl, nid, transport
        // type, cmd, a 12-byte payload (8 bytes of ciphertext plus a 4-byte MIC) and a 1-byte CRC.
        if (totalData == null || totalData.size < 21) {
            L.e(tag, "[parseSendResponse] totalData error, size:${totalData?.size}")
            return null
        }
        try {
            val byteBuffer = ByteBuffer.wrap(totalData)
            // skip the 5-byte advertising header
            byteBuffer.get()
            byteBuffer.get()
            byteBuffer.get()
            byteBuffer.get()
            byteBuffer.get()
            val obfuscatedHeader = ByteArray(8)
            byteBuffer.get(obfuscatedHeader)
            val ctlTtl = byteBuffer.get().toU8()
            val nid = byteBuffer.get()
            // Frames from a network with another nid are dropped before any decryption work.
            if (nid != BleMeshManager.nid) {
                L.e(
                    tag,
                    "[parseSendResponse] nid error, receive nid:${nid.toInt()}, local nid:${BleMeshManager.nid.toInt()}"
                )
                return null
            }
            val transportType = byteBuffer.get()
            val cmd = byteBuffer.get()
            // Payload is everything between the cmd byte and the trailing CRC byte, i.e. size
            // minus 17 header bytes minus 1 CRC byte.
            val payload = ByteArray(totalData.size - 18)
            byteBuffer.get(payload)
            val payloadByteBuffer = ByteBuffer.wrap(payload)
            val emData = ByteArray(totalData.size - 22)
            payloadByteBuffer.get(emData)
            val mic = payloadByteBuffer.int
            val crcRev = byteBuffer.get().toU8()

            // Rebuilds the sender's mask from the payload with appKey, as assembleMeshHeader does,
            // to recover sequence, source address and code.
            val e = AESECBUtil.encrypt(payload.copyFirst16Bytes(), MeshByteUtil.hexToBytes(appKey))
            val xorNonce = xorBytes(obfuscatedHeader, e.copyFirst8Bytes())
            if (xorNonce == null || xorNonce.size < 8) {
                return null
            }
            val xorNonceBuffer = ByteBuffer.wrap(xorNonce)
            // The unmasked 8 bytes read as a 4-byte sequence, then unsigned 16-bit source address
            // and code.
            val seq: Int = xorNonceBuffer.int
            val sourceAddress: Int = xorNonceBuffer.short.toU16()
            val dictionary: Int = xorNonceBuffer.short.toU16()
            val seqByte: String = MeshByteUtil.bytesToHex(MeshByteUtil.shortToBytes(sourceAddress))
            val cacheAck = MeshSeqManager.getInstance().getSeqAck(getMeshId(), seqByte)

            // Replay check per source address: a sequence not greater than the last stored ack is
            // rejected, e.g. an ack of 120 rejects seq 120 and accepts 121.
            if (cacheAck >= seq) {
                L.e(tag, "seq error!, seqAckCache:$cacheAck, receive seq:$seq")
                return null
            }

            // Rebuilds the sender's CRC input from the unmasked fields, mirroring the last3 layout
            // in assembleMeshTransferData.
            val totalPacketBeforeCRC = byteAssembler.append(MeshByteUtil.seqToBytes(seq))
                .append(MeshByteUtil.shortToBytes(sourceAddress))
                .append(MeshByteUtil.shortToBytes(dictionary))
                .append(ctlTtl.toByte())
                .append(nid)
                .append(transportType)
                .append(cmd)
                .append(payload)
                .toByteArray()
            val actualCRC = CrcUtil.calcCrc(totalPacketBeforeCRC)

            if (actualCRC != crcRev) {
                L.e(tag, "[parseSendResponse] crc error")
                return null
            }
            if (!isValidCmdCode(dictionary)) {
                return null
            }
            // Stored only once the CRC and cmd-code checks pass, so a frame that fails those does
            // not advance the ack.
            MeshSeqManager.getInstance().setSeqAck(seq, getMeshId(), seqByte)

            // the low nibble of the command selects the key used for decryption
            val code = 0x02
            // For example cmd 0x32 has low nibble 2 and uses the device key of the source node;
            // any other nibble uses the network key.
            val keyArray = when (cmd.toInt() and 0xf) {
                code -> {
                    val devKeyStr = findDeviceBean(
                        getMeshId(),
                        MeshByteUtil.bytesToHex(MeshByteUtil.intToBytes(sourceAddress))
                    )?.secKey
                    if (devKeyStr.isNullOrEmpty()) {
                        L.e(tag, "[parseSendResponse] device key not found")
                        return null
                    }
                    // The device key string is used as its raw character bytes, not hex-decoded
                    // like the network key.
                    devKeyStr.toByteArray()
                }
                0x01 -> {
                    MeshByteUtil.hexToBytes(bleMeshBean?.networkKey)
                }
                else -> {
                    MeshByteUtil.hexToBytes(bleMeshBean?.networkKey)
                }
            }

            // Same nonce layout as the sender's CCM nonce, filled from the received sequence,
            // source address and code.
            val completedNonce = byteAssembler
                .append(0x00.toByte())
                .append(MeshByteUtil.seqToBytes(seq))
                .append(MeshByteUtil.intToBytes(sourceAddress))
                .append(MeshByteUtil.intToBytes(dictionary))
                .toByteArray()

            val resultBean = AESCCMUtil.ResultBean(emData, MeshByteUtil.seqToBytes(mic), completedNonce)
            // Decrypt failures or a bad MIC throw and end in the catch below, returning null.
            val decryptedResponse = AESCCMUtil.decrypt(resultBean, keyArray, null, 32)

            val responseBuffer = ByteBuffer.wrap(decryptedResponse)

            // Plain body: an unsigned 16-bit value, an unsigned 16-bit length, then that many
            // bytes; a length longer than the remaining data returns null.
            val hvu = responseBuffer.short.toU16()
            val len = responseBuffer.short.toU16()
            if (responseBuffer.remaining() < len) return null
            val vu = ByteArray(len)
            responseBuffer.get(vu)
            return MeshSendResponse(hvu, sourceAddress, dictionary, vu, response)
        } catch (e: Exception) {
            e.printStackTrace()
            CacheAndLogHelper.logError("[parseSendResponse] exception: ", e.message, tag)
        }
        return null
    }

    /**
     * Always returns 16 bytes: shorter input is zero-padded, longer input is cut.
     */
    protected fun ByteArray.copyFirst16Bytes(): ByteArray {
        if (size < 16) {
            return copyOf(16) // 默认补齐16
        }
        return copyOfRange(0, 16)
    }

    /**
     * Returns at most 8 bytes; shorter input is copied whole without padding.
     */
    private fun ByteArray.copyFirst8Bytes(): ByteArray {
        return copyOfRange(0, minOf(size, 8))
    }

    /**
     * Unwraps the proxy envelope: for bytes 00 10 05 00 03 AA BB CC it reads opcode 0x0010, subCmd
     * 5 and length 3, and returns payload AA BB CC.
     */
    open fun parseMeshResponse(bytes: ByteArray?): BleMeshResponse? {
        val totalLength = bytes?.size ?: return null
        if (totalLength < 6) {
            return null
        }
        var subCmd: Int
        var payload: ByteArray
        try {
            val byteBuffer = ByteBuffer.wrap(bytes)
            val opCode = byteBuffer.short.toU16()
            if (opCode != 0x0010) {
                L.e(tag, "subCmdFor801C error")
                return null
            }
            subCmd = byteBuffer.get().toU8()
            val subCmdDataLen = byteBuffer.short.toU16()
            // A frame that ends right after the length field is rejected even when that length is
            // zero.
            if (!byteBuffer.hasRemaining()) return null
            if (byteBuffer.remaining() < subCmdDataLen) {
                return null
            }
            payload = ByteArray(subCmdDataLen)
            byteBuffer.get(payload)
        } catch (e: Exception) {
            e.printStackTrace()
            CacheAndLogHelper.logError("receiver data exception! message:", e.message, tag)
            return null
        }
        // The first field is always 0 here; only subCmd and the payload come from the frame.
        return BleMeshResponse(0, subCmd, payload)
    }

}
