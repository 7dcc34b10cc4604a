package com.calverex.smart.activator.input.wifi.inter

/** Asks the one who opened the page for the device's Wi-Fi list again (type "REFRESH"). */
interface InputWifiRefreshRequest {
    fun request(type: String, callback: WifiRequestCallback)
}
