package com.calverex.smart.activator.ui.kit.monitor

import android.content.Context

import androidx.annotation.MainThread

import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

/**
 * Manager for monitoring the state of the hardware module, such as location, bluetooth and wifi.
 *
 * - Call [initializeAndStart] to initialize and start the monitor.
 * - Call [onDestroy] to stop the monitor and release resource.
 */
object HardwareModuleStateManager {
    private const val LOCAL_TAG = "HardwareModuleStateManager"

    /**
     * Null means not initialized; onDestroy resets it so initializeAndStart can run again.
     */
    private var mModuleStateMonitors: MutableMap<Int, IHardwareModuleStateMonitor>? = null

    /**
     * Keeps repeated start() calls from registering the receivers twice; stop() clears it.
     */
    private var started = AtomicBoolean(false)

    private fun initialize(context: Context) {
        // A second call is ignored, so the monitors keep the first context passed in.
        if (mModuleStateMonitors != null) {
            logw("Unable to initialize: You should only call this method with one time!")
            return
        }
        // 100: location, 101: bluetooth, 102: wifi
        mModuleStateMonitors = mutableMapOf(
            100 to LocationHardwareStateMonitor(context),
            101 to BluetoothHardwareStateMonitor(context),
            102 to WifiHardwareStateMonitor(context)
        )
    }

    @MainThread
    @JvmStatic
    fun initializeAndStart(context:Context) {
        initialize(context)
        start()
    }

    @JvmStatic
    fun onDestroy() {
        // Drops every registered callback; callers must register again after the next
        // initializeAndStart.
        DefaultModuleStateListener.destroyListeners()
        mModuleStateMonitors?.let {
            stop()
            it.clear()
        }
        mModuleStateMonitors = null
    }

    /**
     * Register a callback to be notified when the state of a hardware state changed.
     */
    fun registerModuleStateCallback(callback: HardwareModuleStateListener) {
        DefaultModuleStateListener.registerModuleStateListener(callback)
    }

    /**
     * Start the monitor.
     */
    fun start() {
        // Missing or empty means initialize never ran or onDestroy already cleared it.
        if (mModuleStateMonitors.isNullOrEmpty()) {
            val loseMonitor =
                "start ==> error because of empty monitor list, call #initialize(Context) first"
            loge(loseMonitor, LOCAL_TAG)
            return
        }
        // Only the first call after initialization or stop() registers receivers; later calls do
        // nothing.
        if (started.compareAndSet(false, true)) {
            mModuleStateMonitors?.forEach {
                val monitor = it.value
                monitor.start()
                // The listener is set after start() because each monitor creates its receiver
                // inside start().
                monitor.setListener(DefaultModuleStateListener)
            }
        }
    }

    /**
     * Stop the monitor.
     */
    fun stop() {
        // Unlike start(), an empty list only logs here; started is still reset below.
        if (mModuleStateMonitors.isNullOrEmpty()) {
            val loseMonitor =
                "stop ==> error because of empty monitor list, call #initialize(Context) and #start() first"
            loge(loseMonitor, LOCAL_TAG)
        }
        // Monitors are stopped only when started was set, so a repeated stop() does nothing.
        if (started.compareAndSet(true, false)) {
            mModuleStateMonitors?.forEach {
                it.value.stop()
            }
        }
    }

    /**
     * Unregister the callback to be notified when the state of a hardware state changed.
     */
    fun unregisterModuleStateCallback(callback: HardwareModuleStateListener) {
        DefaultModuleStateListener.unregisterModuleStateListener(callback)
    }

    object DefaultModuleStateListener : HardwareModuleStateListener {

        /**
         * Copy-on-write lets a listener unregister from inside its own callback while the list is
         * being iterated.
         */
        private var mModuleStateListenerList = CopyOnWriteArrayList<HardwareModuleStateListener>()

        override fun onHardwareModuleStateChanged(state: HardwareModuleState) {
            for (listener in mModuleStateListenerList) {
                listener.onHardwareModuleStateChanged(state)
            }
        }

        fun registerModuleStateListener(listener: HardwareModuleStateListener) {
            // Duplicates are ignored, so each listener gets exactly one call per state change.
            if (!mModuleStateListenerList.contains(listener)) {
                mModuleStateListenerList.add(listener)
            }
        }

        fun unregisterModuleStateListener(listener: HardwareModuleStateListener) {
            if (mModuleStateListenerList.contains(listener)) {
                mModuleStateListenerList.remove(listener)
            }
        }

        fun destroyListeners() {
            mModuleStateListenerList.clear()
        }
    }
}
