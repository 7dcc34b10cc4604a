package com.calverex.smart.activator.core.kit.listener

/** Hears a batch (mesh, beacon) pairing: each device as IThingDeviceActiveListener, then the end of the batch. */
interface IThingMeshDeviceActiveListener : IThingDeviceActiveListener {
    fun onFinish()
}
