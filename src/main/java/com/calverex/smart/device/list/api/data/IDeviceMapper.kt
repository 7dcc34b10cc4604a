package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

/** Turns one item of the home's data (a device, a group) into its card of the device list. */
interface IDeviceMapper<T> {
    fun map(data: T): HomeItemUIBean
}
