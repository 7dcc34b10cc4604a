package com.calverex.smart.activator.device.discover.inter

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

/**
 * Told each time the discovery scan finds a device that has not been offered yet, with all the
 * devices found so far.
 */
interface IResponse {
    fun onResponse(devices: List<ThingActivatorScanDeviceBean>)
}
