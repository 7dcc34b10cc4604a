package com.calverex.smart.activator.core.kit.listener

import com.calverex.smart.activator.core.kit.constant.ActiveStateEnum

/** A pairing listener that also hears a Matter device's commissioning states and attestation failure. */
interface IThingMatterThirdPartDeviceActiveExt : IThingDeviceActiveListener {
    fun onDeviceStateUpdate(state: ActiveStateEnum)

    fun onDeviceAttestationFailed(deviceControllerPtr: Long, devicePtr: Long, errorCode: Int)
}
