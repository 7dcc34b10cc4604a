package com.calverex.smart.activator.plug.mesosphere.api

/** The Wi-Fi name and password that the Wi-Fi input page gave. */
interface IWifiInfoCallback {
    fun wifiInfo(ssid: String, password: String)
}
