package com.calverex.smart.device.list.api

import com.calverex.smart.device.list.api.data.IDeviceMapper

/** Hears a mapping run of the device list: before it, each item as it is mapped, after it. */
interface OnDataMapperListener<T> {
    fun onBeforeDataMap()

    fun onDataMapping(mapper: IDeviceMapper<T>, data: T)

    fun onDataMapped()
}
