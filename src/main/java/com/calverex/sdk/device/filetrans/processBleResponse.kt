package com.calverex.sdk.device.filetrans

import com.calverex.smart.android.ble.api.DeviceDataBean
import com.calverex.smart.android.common.utils.L

/**
 * Handles a BLE response: the payload of command 0x8003 is forwarded to the file transfer handler.
 */
public suspend fun processBleResponse(bean: DeviceDataBean?, deviceId: String) {
    if (bean != null) {
        L.d("ThingFileTransfer", "Received BLE response for device $deviceId: ${bean.data}")
        // The first two bytes form a big-endian command id, for example bytes 0x80, 0x03 give
        // 0x8003.
        val command = ((bean.data.copyOfRange(0, 2)[0].toInt() and 0xFF) shl 8) or
                (bean.data.copyOfRange(0, 2)[1].toInt() and 0xFF)
        if (command == 0x8003) {
            // Drops the 2-byte command header and forwards only the payload.
            val response = bean.data.copyOfRange(2, bean.data.size)
            FileTransfer.dispatchBleCommand(response,deviceId)
        }
    }
}
