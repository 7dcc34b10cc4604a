/*
 * Carries one Wi-Fi network and turns its reading into a signal level from 0 to 4.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/**
 * wifi热点信息
 */
class ThingActiveWifiInfoBean(
    val ssid: String? = null,
    val rssi: Int = 0, // 信号强度值
    val sec: Int = 0,
    val signalStrengthLevel: Int = -1, // 信号强度等级
    val isDeviceOnline: Int = 0, // 1: the device itself sees this network
) : Serializable {

    /**
     * 信号强度0~4 1表示信号很差；4表示信号很好
     *
     * @return 信号强度数值
     */
    fun getSignalLevel(): Int {
        // A supplied level of zero or more wins; the default of -1 means the level is derived from
        // rssi.
        if (signalStrengthLevel >= 0) {
            return signalStrengthLevel
        }
        val rssi = this.rssi
        // Each bucket is 11 dBm wide, so an rssi of -70 gives 2, and anything below -88 gives 0.
        if (-88 <= rssi && rssi < -77) {
            return 1
        }
        if (-77 <= rssi && rssi < -66) {
            return 2
        }
        if (-66 <= rssi && rssi < -55) {
            return 3
        }
        // With the default rssi of 0 and no level supplied, this returns 4; an rssi of 1 or more
        // returns 0.
        return if (-55 <= rssi && rssi < 1) {
            4
        } else 0
    }

    override fun toString(): String {
        return "ThingActiveWifiInfoBean(ssid:$ssid,rssi:$rssi,sec:$sec,signalStrengthLevel:$signalStrengthLevel)"
    }
}
