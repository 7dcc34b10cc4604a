package com.calverex.smart.activator.core.kit.listener

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.sdk.bean.DeviceBean

/** A pairing's progress: the device found, bound, paired; or failed, or refused (limited). */
interface IThingDeviceActiveListener {
    fun onFind(devId: String)

    fun onBind(devId: String)

    fun onActiveSuccess(deviceBean: DeviceBean)

    fun onActiveError(errorBean: ThingDeviceActiveErrorBean)

    fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean)
}
