package com.calverex.smart.device.list.api.ui

/** The states of the device list. */
enum class DeviceListState {
    INIT, LOADING, CACHE, NETWORK, EMPTY, ERROR
}

interface IDeviceListStateChangeListener {
    fun onStateChanged(oldState: DeviceListState, newState: DeviceListState, reason: String)
}
