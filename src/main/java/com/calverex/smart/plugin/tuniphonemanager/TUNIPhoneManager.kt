/*
 * Answers a mini app's battery query from one BatteryObserver, which is built on first use from
 * the application context and kept for the plugin's life.
 */
package com.calverex.smart.plugin.tuniphonemanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tuniphonemanager.observer.BatteryObserver

/**
 * The phone's state for a mini app (module TUNIPhoneManager): its battery level and whether it
 * charges (BatteryObserver).
 */
class TUNIPhoneManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    private val batteryObserver by lazy { BatteryObserver(getContext().applicationContext) }

    /**
     * Only success is answered, with a map of level and isCharging read from the observer on each
     * call; fail is unused.
     */
    fun getBatteryInfo(success: ITUNIChannelCallback<ThingPluginResult<Map<String, Any>>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        TUNIResultUtil.success(success, mapOf("level" to batteryObserver.getBattery(), "isCharging" to batteryObserver.isDeviceCharging()))
}
