package com.calverex.smart.bluet.api

import com.calverex.smart.api.service.MicroService

/** The BLE business' common service: the current home's devices, for the listeners of BLE features. */
abstract class BlueCommonService : MicroService() {
    abstract fun registerCombineDeviceListener(listener: ThingCombineDeviceUpdateListener)

    abstract fun unregisterCombineDeviceListener(listener: ThingCombineDeviceUpdateListener)
}
