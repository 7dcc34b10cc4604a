/*
 * Holds a device id, a result code and a nullable entry list; toString prints each entry through
 * its own toString.
 */
package com.calverex.smart.android.device.bridge.bean

/**
 * @description 获取 子设备连接的网关数据列表
 */
class DeviceBridgeConnectStatus(
    var devId: String?,
    var resCode: Int,
    var staList: List<DeviceBridgeConnectInfo>?
) {
    override fun toString(): String {
        return "DeviceBridgeConnectStatus(devId=$devId, resCode=$resCode, staList=$staList)"
    }
}
