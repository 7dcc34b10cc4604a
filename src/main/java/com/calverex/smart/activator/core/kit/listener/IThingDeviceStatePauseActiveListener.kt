package com.calverex.smart.activator.core.kit.listener

import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean

/** A pairing that can pause at a step (e.g. waiting for the Wi-Fi) and resume. */
interface IThingDeviceStatePauseActiveListener : IThingDeviceActiveListener {
    fun onActivatorStatePauseCallback(bean: ThingActivatorPauseStateBean)
}
