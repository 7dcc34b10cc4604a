package com.calverex.smart.activator.input.wifi.inter

import com.calverex.smart.sdk.bean.WiFiScanResult

/** The Wi-Fi networks the device sees, as an asked refresh returns them. */
interface WifiRequestCallback {
    fun onRequestCallback(wifiList: List<WiFiScanResult>?)
}
