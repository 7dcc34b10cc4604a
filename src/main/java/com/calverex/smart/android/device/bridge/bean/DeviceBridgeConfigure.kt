/*
 * Serializable result code with an optional ssid, password and two flags; only resCode is
 * required.
 */
package com.calverex.smart.android.device.bridge.bean

import java.io.Serializable

/**
 * @description 子设备获取网关 热点信息
 * resCode 返回码
 * hide 开关
 */
class DeviceBridgeConfigure(
    var resCode: Int,
    var ssid: String? = null,
    var passwd: String? = null,
    var hide: Int = 0,
    var follow: Int = 0
) : Serializable {
    /**
     * Omits passwd and labels hide and follow as isHide and isFollow.
     */
    override fun toString(): String =
        "DeviceBridgeConfigure(resCode=$resCode, ssid=$ssid, isHide=$hide, isFollow=$follow)"

}
