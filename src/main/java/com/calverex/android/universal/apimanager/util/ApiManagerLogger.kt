/*
 * Writes error logs under one tag. For calls that carry a throwable, it prints a full stack trace
 * at most once per method name every five seconds, and logs later failures in that window as
 * skipped messages without the trace.
 */
package com.calverex.android.universal.apimanager.util

import android.os.SystemClock
import com.calverex.smart.android.common.utils.L

object ApiManagerLogger {
    private const val TAG = "ModuleInvokeLogger"

    // Minimum time between two logged stack traces for the same method
    private const val LOG_EXCEPTION_INTERVAL: Long = 5000

    private val lastErrorInvokeTime = LinkedHashMap<String, Long>()

    fun e(msg:String){
        L.e(TAG,msg)
    }

    @JvmOverloads
    fun e(module: String, method: String, msg: String, cause: Throwable? = null) {
        if (cause == null) {
            L.e(TAG, msg)
            return
        }

        // Keyed by method name alone, so the same name in two modules shares one throttle; a
        // method with no entry counts as last logged at time zero.
        val lastTime = lastErrorInvokeTime[method] ?: 0L
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastTime > LOG_EXCEPTION_INTERVAL) {
            L.e(TAG, "[$module.$method] $msg", cause)
            lastErrorInvokeTime[method] = currentTime
        } else {
            L.e(TAG, "[$module.$method][SKIPPED] $msg")
        }
    }
}
