/*
 * Keeps a lazily created singleton that drives the web performance service found through
 * MicroServiceManager. showPerformance starts monitoring, updatePerformance flushes metrics and
 * hidePerformance stops monitoring. Each method looks the service up again on every call. Each
 * does nothing when the service is not registered or its context check fails, so callers need no
 * guard of their own.
 */
package com.calverex.smart.panel.performance

import android.app.Activity
import android.content.Context
import com.zenlanex.smart.gzlminiapp.open.api.IWebPerformanceService
import com.calverex.smart.api.service.MicroServiceManager

class ThingPanelPerformanceManager {

    private constructor()

    companion object {
        private const val TAG = "ThingPanelPerformanceManager"

        @Volatile
        private var mInstance: ThingPanelPerformanceManager? = null
        @JvmStatic
        fun instance () : ThingPanelPerformanceManager {
            // The first check reads the volatile field without locking. Only when it is null does
            // the synchronized block run, where the second check stops two racing threads from
            // each creating an instance.
            if (null != mInstance) {
                return mInstance!!
            }
            return synchronized(this) {
                mInstance ?: ThingPanelPerformanceManager().also {
                    mInstance = it
                }
            }
        }
    }

    @JvmOverloads
    fun showPerformance (context: Context?,performanceParams: Map<String, Any>,vararg lines : String) {
        for (bussiness in lines) {
        }
        // The cast to a nullable type lets a missing registration fall through to the null check
        // below instead of failing.
        val service = MicroServiceManager.getInstance().findServiceByInterface<IWebPerformanceService>(
            IWebPerformanceService::class.java.getName()) as IWebPerformanceService?
        if (service != null && context != null) {

            service.startMonitoring()
        }
    }

    fun updatePerformance (context: Context?,vararg lines : String) {
        for (bussiness in lines) {
        }
        val service = MicroServiceManager.getInstance().findServiceByInterface<IWebPerformanceService>(
            IWebPerformanceService::class.java.getName()) as IWebPerformanceService?
        if (service != null && context is Activity) {
            // Reached only when the context is an Activity, not merely non-null as in show and
            // hide, so an application context flushes nothing.
            service.flushMetrics()
        }
    }

    fun hidePerformance (context: Context?) {
        val service = MicroServiceManager.getInstance().findServiceByInterface<IWebPerformanceService>(
            IWebPerformanceService::class.java.getName()) as IWebPerformanceService?
        if (service != null && context != null) {
            service.stopMonitoring()
        }
    }
}
