/*
 * Coalesces update requests so the callback runs at most about once per delay ms on the given
 * looper. A request made while no poll message is pending schedules one after whatever remains of
 * the delay since the last update. Requests made while a poll message is pending are queued with
 * their time. Each poll drops requests that are already due, runs the callback, and reschedules
 * while any remain. The queue lock guards both the request path and the poll path.
 */
package com.calverex.smart.device.list.api.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.device.list.api.ext.logDevList
import kotlin.math.max
import kotlin.math.min

/**
 * a helper class of throttle menchanism
 * provide two api:
 *
 * callback(in ctor): update callback
 * requestUpdate(): call this function to request update
 *
 * it promises the callback will be called in [delay] ms interval
 */
class Throttle(
    private val looper: Looper,
    private val delay: Int,
    private val tag: String,
    private val callback: ThrottleUpdate
){
    
    /**
     * Serves as the what of poll messages; any other what returns false from the handler callback.
     */
    private val msgPoll = this.hashCode()
    
    private val handler: Handler by lazy {
        Handler(looper, Handler.Callback {
            if (it.what == msgPoll) {
                synchronized(queue) {
                    val time = SystemClock.elapsedRealtime()
                    while (queue.isNotEmpty() && queue.first() <= time) {
                        queue.removeFirst()
                    }

                    // update
                    callback.update()
                    lastUpdate = SystemClock.elapsedRealtime()

                    if (queue.isNotEmpty()) {
                        scheduleNext()
                    } else {
                        logDevList("$tag: no more update request, stop looping")
                    }
                }
                return@Callback true
            }
            return@Callback false
        })
    }

    // update request queue
    private val queue: ArrayDeque<Long> by lazy { ArrayDeque() }

    // last update time
    private var lastUpdate = -1L

    private fun scheduleNext() {
        if (!handler.hasMessages(msgPoll)) {
            handler.sendEmptyMessageDelayed(msgPoll, delay.toLong())
        }
    }
    
    fun clear() {
        synchronized(queue) {
            handler.removeMessages(msgPoll)
            queue.clear()
        }
    }
    
    fun requestUpdate() {
        synchronized(queue) {
            val time = SystemClock.elapsedRealtime()
            if (handler.hasMessages(msgPoll)) {
                queue.addLast(time)
            } else {
                // For example, with delay 500 and the last update 200 ms ago, wait is min(500,
                // max(0, 300)) = 300. While lastUpdate is still -1, the elapsed time is large, so
                // wait is 0.
                val wait = min(delay.toLong(), max(0L, delay - (time - lastUpdate)))
                logDevList("$tag: update in $wait ms")
                handler.sendEmptyMessageDelayed(msgPoll, wait)
            }
        }
    }
}
