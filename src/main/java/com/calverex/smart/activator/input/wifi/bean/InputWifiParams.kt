/*
 * Holds the options and Wi-Fi data for one Wi-Fi input flow in a single mutable object, so it can
 * be built with named arguments and passed around as a whole. Being Serializable, it can go
 * through Java serialization, such as into an Android Bundle. Unset fields keep their defaults,
 * for example support5G true and configModeEnum EZ.
 */
package com.calverex.smart.activator.input.wifi.bean

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.WiFiScanResult
import java.io.Serializable

class InputWifiParams(
    var devId: String? = null,
    var showSkip: Boolean = false,
    var isPlugPlay: Boolean = false,
    var isMatter: Boolean = false,
    var isPauseState: Boolean = false,
    var support5G: Boolean = true,
    var applyFullScreenStyle: Boolean = false,
    var isGoSettingConnectWifi: Boolean = false,
    var wifiInfoList: List<ThingActiveWifiInfoBean>? = listOf<ThingActiveWifiInfoBean>(),
    var matterWifiList: List<WiFiScanResult> = listOf<WiFiScanResult>(),
    var connectResult: ConnectResult? = null,
    var retryWifiSSid: String? = "",
    var openManualPage: Boolean = false,
    var configModeEnum: ConfigModeEnum = ConfigModeEnum.EZ,
    var forceSelect: Boolean = false,
): Serializable{
    /**
     * The string covers devId through wifiInfoList plus retryWifiSSid, so matterWifiList,
     * connectResult, openManualPage, configModeEnum and forceSelect do not appear in logs built
     * from it.
     */
    override fun toString(): String {
        return "InputWifiParams(devId=$devId, showSkip=$showSkip, isPlugPlay=$isPlugPlay, isMatter=$isMatter, isPauseState=$isPauseState, support5G=$support5G, applyFullScreenStyle=$applyFullScreenStyle, isGoSettingConnectWifi=$isGoSettingConnectWifi, wifiInfoList=$wifiInfoList, retryWifiSSid=$retryWifiSSid)"
    }


}
