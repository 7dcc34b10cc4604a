package com.calverex.smart.activator.core.kit.listener

/** A pairing listener that also hears the BLE pairing's steps. */
interface IThingDeviceActiveScanListener : IThingDeviceActiveListener {
    fun onStep(step: String?, uuid: String?)
}
