package com.calverex.smart.activator.ui.kit.monitor

import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener

/**
 * One hardware module's watcher: start registers its receiver, stop removes it.
 */
internal interface IHardwareModuleStateMonitor {
    fun setListener(listener: HardwareModuleStateListener)
    fun start()
    fun stop()
}
