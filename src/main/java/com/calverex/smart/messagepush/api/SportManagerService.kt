/*
 * A MicroService contract for a watch-recorded sport. startRunning takes a SportRequest, which
 * names the watch. The later per-sport controls take the watch's devId directly. Progress arrives
 * as SportLocationEvent objects through the registered callbacks.
 */
package com.calverex.smart.messagepush.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.messagepush.api.bean.SportEndCallback
import com.calverex.smart.messagepush.api.bean.SportLocationCallback
import com.calverex.smart.messagepush.api.bean.SportLocationEvent
import com.calverex.smart.messagepush.api.bean.SportRequest
import com.calverex.smart.messagepush.api.bean.SportStartCallback

/** A sport recorded with a watch: started, paused, resumed and ended from the panel, its track and state reported. */
abstract class SportManagerService : MicroService() {
    abstract fun isSporting(): Boolean

    abstract fun startRunning(request: SportRequest, callback: SportStartCallback)

    abstract fun pauseRunning(devId: String)

    abstract fun continueRunning(devId: String)

    abstract fun endRunning(devId: String, callback: SportEndCallback)

    /**
     * The result is nullable, so a caller must handle having no current data.
     */
    abstract fun getCurrentSportData(devId: String): SportLocationEvent?

    abstract fun notifyDeviceOffline(devId: String)

    /**
     * Location callbacks and status callbacks share the SportLocationCallback type but have
     * separate add and remove methods.
     */
    abstract fun addCallback(callback: SportLocationCallback)

    abstract fun removeCallback(callback: SportLocationCallback)

    abstract fun addSportStatusCallback(callback: SportLocationCallback)

    abstract fun removeSportStatusCallback(callback: SportLocationCallback)
}
