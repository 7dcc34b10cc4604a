/*
 * Describes Wi-Fi entries for a popup; every `WifiItem` field is a `var`, so a row can be changed
 * in place after creation.
 */
package com.calverex.smart.activator.ui.kit.bean

sealed class WifiPopItem(open val id: String) {

    data class WifiItem(
        var noFindWifi: Boolean = false,

        var isFirst: Boolean = false,

        var isBottom: Boolean = false,

        var ssid: String,

        var needWifiPwd: Boolean,

        var wifiType: Int = 1,

        var signalStrengthLevel: Int,
    )

}
