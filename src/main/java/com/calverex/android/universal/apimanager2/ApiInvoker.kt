/*
 * Runs actions on one looper thread, either waiting for a typed result or firing and forgetting,
 * and an error provider turns exceptions and timeouts into result values. Blocking calls post the
 * action and wait on a lock condition that the API thread signals. Calls already on the API thread
 * run inline so the thread does not wait on itself. The destroyed flag makes later non-blocking
 * actions no-ops but does not stop blocking ones.
 */
package com.calverex.android.universal.apimanager2

import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.AnyThread
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ApiInvoker<T : Any>(
    val errorProvider: ApiErrorProvider<T>,
    private val thread: HandlerThread? = null
) {
    @Volatile
    var destroyed = false
        private set

    /**
     * A supplied thread must already be started, because its looper is read for apiHandler;
     * otherwise a default thread is created and started.
     */
    val apiThread: HandlerThread by lazy {
        thread ?: prepareDefaultThread()
    }

    val apiHandler: Handler by lazy {
        Handler(apiThread.looper)
    }

    val blockingLock = ReentrantLock()
    val syncInvocationTimeoutMs = SYNC_INVOKE_TIMEOUT_MS

    fun destroy() {
        // Calls from any other thread throw IllegalStateException, so the flag only changes
        // between actions queued on the API thread.
        if (Thread.currentThread() == apiThread) {
            destroyed = true
        } else {
            error("destroy() must be called from the API thread")
        }
    }

    fun executeActionOrError(action: () -> T): T {
        return try {
            action()
        } catch (t: Throwable) {
            errorProvider.provideErrorResult(t)
        }
    }

    fun executeActionSafe(action: () -> Unit) {
        try {
            action()
        } catch (_: Throwable) {
        }
    }

    /**
     * Runs [action] on the API thread and waits for its result; a non-positive
     * timeout waits indefinitely.
     */
    @AnyThread
    fun invokeBlocking(action: () -> T): T {
        if (Thread.currentThread() === apiThread) {
            return try {
                action()
            } catch (t: Throwable) {
                errorProvider.provideErrorResult(t)
            }
        }

        val newCond = blockingLock.newCondition()
        var resultHolder: Any? = null
        var resultReturned = false

        // Posting while the lock is held means the API thread cannot signal before this thread
        // starts awaiting, and await releases the lock so the signal can get in.
        blockingLock.withLock {
            apiHandler.post {
                val result = try {
                    action()
                } catch (t: Throwable) {
                    errorProvider.provideErrorResult(t)
                }

                blockingLock.withLock {
                    resultHolder = result
                    resultReturned = true
                    newCond.signal()
                }
            }

            try {
                if (syncInvocationTimeoutMs <= 0L) {
                    while (!resultReturned) {
                        newCond.await()
                    }
                } else {
                    // For example, 3000 ms becomes 3,000,000,000 ns, and awaitNanos returns the
                    // time left, so a spurious wakeup only waits out the remainder.
                    var remainingNs = TimeUnit.MILLISECONDS.toNanos(syncInvocationTimeoutMs)
                    while (!resultReturned && remainingNs > 0L) {
                        remainingNs = newCond.awaitNanos(remainingNs)
                    }
                }
            } catch (_: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }

        // Also reached after an interrupt; the action may still run later, and its result is then
        // dropped.
        return if (resultReturned) {
            @Suppress("UNCHECKED_CAST")
            resultHolder as T
        } else {
            errorProvider.provideTimeoutResult()
        }
    }

    @AnyThread
    fun invokeNonBlocking(action: () -> Unit) {
        if (Thread.currentThread() === apiThread) {
            if (!destroyed) {
                try {
                    action()
                } catch (_: Throwable) {
                }
            }
            return
        }

        apiHandler.post {
            if (!destroyed) {
                try {
                    action()
                } catch (_: Throwable) {
                }
            }
        }
    }

    companion object {
        const val DEFAULT_API_THREAD_NAME = "TUNI_API_Thread"
        /**
         * Non-positive, so blocking calls wait without limit by default.
         */
        const val SYNC_INVOKE_TIMEOUT_MS = -1L

        private fun prepareDefaultThread(): HandlerThread {
            return HandlerThread(DEFAULT_API_THREAD_NAME).apply {
                start()
            }
        }
    }
}
