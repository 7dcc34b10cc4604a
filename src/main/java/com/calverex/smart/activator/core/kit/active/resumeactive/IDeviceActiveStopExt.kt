package com.calverex.smart.activator.core.kit.active.resumeactive

/** A pairing of several devices that can stop one of them. */
interface IDeviceActiveStopExt {
    fun stop(uuid: String)
}
