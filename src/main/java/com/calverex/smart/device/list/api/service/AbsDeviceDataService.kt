/*
 * A MicroService that hands callers the device list's IDeviceDataApi, which may be null.
 */
package com.calverex.smart.device.list.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.list.api.data.IDeviceDataApi

/** The home device list's data. */
abstract class AbsDeviceDataService : MicroService() {
    abstract fun getDataApi(): IDeviceDataApi?
}
