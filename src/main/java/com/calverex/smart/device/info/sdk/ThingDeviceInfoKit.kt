package com.calverex.smart.device.info.sdk

import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager

/** Hands out the device detail info managers. */
object ThingDeviceInfoKit {
    @JvmStatic
    fun getNewDeviceDetailInfoManager(): IDeviceDetailInfoManager = DeviceDetailInfoManager()
}
