package com.calverex.smart.device.info.sdk.api

/** Gathers a device's detail info (cloud info, Wi-Fi signal, Matter codes, BLE connect ability). */
interface IDeviceDetailInfoManager {
    fun getDeviceDetailInfo(deviceId: String, callback: DeviceDetailInfoCallback)

    fun onDestroy()
}
