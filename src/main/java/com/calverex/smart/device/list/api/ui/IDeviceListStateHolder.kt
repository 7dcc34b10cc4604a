package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.ListenerManager

/**
 * holder for current device list state
 *
 */
abstract class IDeviceListStateHolder :
    ListenerManager<IDeviceListStateChangeListener>() {

    /**
     * check current state in one of [states] or not
     */
    abstract fun isInStates(vararg states: DeviceListState): Boolean

    /**
     * switch to a new state from current state
     * @param newState new state
     * @param reason reason to switch state, set as "next" default
     */
    abstract fun switchState(newState: DeviceListState, reason: String = "next")

}
