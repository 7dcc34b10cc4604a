package com.calverex.smart.activator.core.kit.active.resumeactive

import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse

/** A pairing that pauses for the Wi-Fi: the device's Wi-Fi list, then resume with the choice. */
interface IDeviceActiveResumeExt {
    fun requestWifiList(bean: WifiInfoRequestBean, response: IResultResponse)

    fun resumeActive(builder: ThingResumeActiveBuilder)
}
