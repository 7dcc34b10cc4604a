package com.calverex.smart.homepage.block

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.EventHandlerEx

/**
 * A one-shot EventHandler which means that only its first call to [EventHandlerEx.handle] or
 * [EventHandlerEx.handleEx] will take effect.
 */
abstract class OneShotBlock(private val name: String) : EventHandlerEx {

    private var executed = false

    /**
     * Marks the block done first, then removes it from the service on a later main-loop turn
     * rather than during the current handle call.
     */
    private fun schedule() {
        executed = true
        // Unregister from the service on the main thread once the first event has been handled.
        Handler(Looper.getMainLooper()).post {
            serviceOf(AbsHomeCommonLogicService::class)?.removeEventHandler(name, this)
        }
    }

    /**
     * Registers this handler to [AbsHomeCommonLogicService] under [name].
     */
    fun addToService() {
        serviceOf(AbsHomeCommonLogicService::class)?.addEventHandler(name, this)
    }

    /**
     * Override this compared to [EventHandlerEx.handle].
     */
    open fun run(bundle: Bundle?) {
    }

    /**
     * Override this compared to [EventHandlerEx.handleEx].
     */
    open fun runEx(any: Any?) {
    }

    /**
     * The proceed result from job.
     */
    abstract fun proceed(): Boolean

    final override fun handle(bundle: Bundle?): Boolean {
        // Later calls skip the job but still report proceed().
        if (executed) {
            return proceed()
        }
        // executed is set before run, so a re-entrant call from run does not run the job twice.
        schedule()
        run(bundle)
        return proceed()
    }

    final override fun handleEx(any: Any?): Boolean {
        if (executed) {
            return proceed()
        }
        schedule()
        runEx(any)
        return proceed()
    }

}
