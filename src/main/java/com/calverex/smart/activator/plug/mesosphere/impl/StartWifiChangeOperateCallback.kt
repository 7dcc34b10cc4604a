/*
 * Relays Wi-Fi input to the callback pending in InputWifiOpenTransit, turning a null SSID or
 * password into an empty string and ignoring clickType.
 */
package com.calverex.smart.activator.plug.mesosphere.impl

import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum

internal class StartWifiChangeOperateCallback : InputWifiCallback {
    override fun wifiInfo(
        ssid: String?,
        password: String?,
        clickType: InputWifiClickTypeEnum
    ) {
        InputWifiOpenTransit.inputWifiCallback?.wifiInfo(
            ssid?:"",
            password?:"")
        // Clearing it makes the pending callback fire only once.
        InputWifiOpenTransit.inputWifiCallback = null
    }
}
