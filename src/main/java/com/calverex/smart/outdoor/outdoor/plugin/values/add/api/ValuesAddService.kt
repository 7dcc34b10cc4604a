package com.calverex.smart.outdoor.outdoor.plugin.values.add.api

import com.calverex.smart.api.service.MicroService

/** The value-added services (cloud storage, SIM card) of outdoor devices. */
abstract class ValuesAddService : MicroService() {
    /** The device's value-added service state as last stored on the phone (a SmartServiceInfoBean JSON), or "". */
    abstract fun getDeviceValuesAddLocalStatus(devId: String): String
}
