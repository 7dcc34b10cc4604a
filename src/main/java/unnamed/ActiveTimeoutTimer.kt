/*
 * Holds a timeout callback together with a single-thread scheduled executor, a slot for a pending
 * scheduled future and a delay starting at 45.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class ActiveTimeoutTimer(val callback: () -> Unit) {

    private var executor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var scheduledFuture: ScheduledFuture<*>? = null
    private var delay: Long = 45L
}
