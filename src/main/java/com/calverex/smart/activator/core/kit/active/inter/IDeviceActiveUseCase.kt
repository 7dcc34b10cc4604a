package com.calverex.smart.activator.core.kit.active.inter

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder

/** The pairing of one mode. */
interface IDeviceActiveUseCase {
    fun start(builder: ThingDeviceActiveBuilder)

    fun stop()
}
