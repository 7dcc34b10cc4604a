/*
 * startActive begins a pairing from its builder. For a paused pairing, requestWifiList answers
 * through the response and resumeActive goes on with the choice; stop takes one device's uuid, and
 * stopActive ends the pairing.
 */
package com.calverex.smart.activator.core.kit.active.inter

import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.listener.IResultResponse

/** Pairs devices in a chosen mode: start, the device's Wi-Fi list, resume, stop. */
interface IThingActiveManager {
    fun startActive(builder: ThingDeviceActiveBuilder)

    fun requestWifiList(bean: WifiInfoRequestBean, response: IResultResponse)

    fun resumeActive(builder: ThingResumeActiveBuilder)

    fun stop(uuid: String)

    fun stopActive()
}
