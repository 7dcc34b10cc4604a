/*
 * Nullable string fields mac, ip and rssi; only mac has a default.
 */
package com.calverex.smart.android.device.bridge.bean

/**
 * @description 子设备连接网管 信息
 */
class DeviceBridgeConnectInfo(
    var mac: String? = null,
    var ip: String?,
    var rssi: String?
) {
    override fun toString(): String {
        return "DeviceBridgeConnectInfo( mac=$mac, ip=$ip, rssi=$rssi)"
    }
}
