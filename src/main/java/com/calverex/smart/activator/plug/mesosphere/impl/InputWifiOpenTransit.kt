package com.calverex.smart.activator.plug.mesosphere.impl

import android.app.Activity
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.plug.mesosphere.api.IWifiInfoCallback

/** Hands the Wi-Fi that the input page gave to the one who opened it; cleared after one delivery. */
object InputWifiOpenTransit {
    var inputWifiCallback: IWifiInfoCallback? = null

    /** Opens the Wi-Fi input page; what the user enters there reaches callback. */
    fun startWifiChange(activity: Activity, callback: IWifiInfoCallback, wifiInfo: InputWifiParams = InputWifiParams()) {
        inputWifiCallback = callback
        ActivatorInputWifiManager.launchInputWifi(activity, wifiInfo, StartWifiChangeOperateCallback())
    }
}
