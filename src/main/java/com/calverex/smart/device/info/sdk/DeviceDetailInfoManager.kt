package com.calverex.smart.device.info.sdk

import com.calverex.smart.device.info.sdk.api.DeviceDetailInfoCallback
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager

class DeviceDetailInfoManager : IDeviceDetailInfoManager {

    var deviceDetailInfoModel: DeviceDetailInfoModel? = null

    override fun getDeviceDetailInfo(deviceId: String, callback: DeviceDetailInfoCallback) {
        // Each call destroys and replaces the stored model, so onDestroy only needs to reach the
        // model from the latest request.
        deviceDetailInfoModel?.onDestroy()
        DeviceDetailInfoModel(deviceId).also { deviceDetailInfoModel = it }.getDeviceDetailInfo(deviceId, callback)
    }

    override fun onDestroy() {
        deviceDetailInfoModel?.onDestroy()
    }
}
