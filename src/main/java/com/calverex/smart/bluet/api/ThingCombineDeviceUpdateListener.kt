package com.calverex.smart.bluet.api

import com.calverex.smart.sdk.bean.DeviceBean

/** Hears the devices of the current home: the whole list when it loads, and each one added or removed. */
interface ThingCombineDeviceUpdateListener {
    fun onDeviceAdd(deviceBean: DeviceBean?)

    fun onDeviceDelete(devId: String?)

    fun onFamilyDeviceListUpdate(homeId: Long, list: MutableList<DeviceBean>?)
}
