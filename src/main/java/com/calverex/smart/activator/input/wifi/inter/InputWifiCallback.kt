package com.calverex.smart.activator.input.wifi.inter

/** Told the Wi-Fi name and password the user gave, and how the page was left. */
interface InputWifiCallback {
    fun wifiInfo(ssid: String?, password: String?, clickType: InputWifiClickTypeEnum)
}
