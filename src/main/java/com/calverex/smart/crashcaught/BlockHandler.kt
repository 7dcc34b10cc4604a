/*
 * Detects a stalled main thread by having a watchdog thread post a runnable to the main looper
 * each cycle, sleep for the interval, and check whether the runnable has run. If it has not, the
 * watchdog builds an AnrError and hands the cause's stack trace to every registered callback, once
 * per stall. The tick and reported fields are written by both the watchdog and the main thread, so
 * they are volatile. init starts the checks only in the main process and ties them to activity
 * creation and destruction.
 */
package com.calverex.smart.crashcaught

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class BlockHandler private constructor() : Thread() {

    companion object {
        private const val TAG = "BlockHandler"
        /**
         * Used both as the sleep period and as the amount added to tick on each cycle.
         */
        private const val DEFAULT_ANR_TIMEOUT = 3000L

        /**
         * The constructor is private, so callers use this single shared watchdog.
         */
        internal val instance = BlockHandler()
    }

    /**
     * intervals between two checks
     */
    private var interval : Long = DEFAULT_ANR_TIMEOUT

    // Runs on the main thread; clears the pending tick so no ANR is reported
    private val ticker = Runnable {
        tick = 0
        reported = false
    }

    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Milliseconds the posted check has gone unanswered; zero means no ticker is pending. With
     * 3000, tick is 3000 after one unanswered cycle and 6000 after two, and AnrError receives this
     * value.
     */
    @Volatile
    private var tick = 0L

    /**
     * Ensures that one stall is reported only once; the ticker clears it when the main thread runs
     * again.
     */
    @Volatile
    private var reported = false

    /**
     * A null value selects AnrError.NewMainOnly; any other value is passed as the prefix to
     * AnrError.New.
     */
    private var namePrefix:String? = null

    @Volatile
    private var isStarted = false

    private var init = false

    private var logThreadsWithoutStackTrace = false

    /**
     * run iterates this list while other threads may register or remove callbacks concurrently.
     */
    private val anrCallbacks = CopyOnWriteArrayList<ICrashCallback>()

    init {
        name = TAG
    }


    private fun startMonitor() {
        if (!isStarted) {
            // A Thread can be started only once; a second start throws and is ignored, and setting
            // isStarted resumes the checks of the running thread.
            try {
                start()
            }catch (ex:IllegalThreadStateException){
            }
            isStarted = true
        }
    }

    // Pauses the checks only: the thread keeps running so that startMonitor can resume them.
    private fun stopMonitor(){
        isStarted = false
    }

    internal fun setInterval(timeoutInterval:Long = DEFAULT_ANR_TIMEOUT) {
        interval = timeoutInterval
    }


    /**
     * init is set even outside the main process, so repeated calls do nothing.
     */
    internal fun init(application:Application){
        if (init) {
            return
        }
        if (application.isMainProcess()) {
            startMonitor()
            ApplicationAgent.instance.onCreate(application)
            ApplicationAgent.instance.registerCrossActivityLifecycleCallback(
                object : ApplicationAgent.CrossActivityLifecycleCallback {


                    override fun onResumed(activity: Activity) {
                    }

                    override fun onCreated(activity: Activity) {
                        startMonitor()
                    }

                    override fun onStarted(activity: Activity) {
                    }

                    override fun onPaused(activity: Activity) {
                    }

                    override fun onStopped(activity: Activity) {
                    }

                    // Destroying any activity pauses the checks, and the next onCreated resumes
                    // them.
                    override fun onDestroyed(activity: Activity) {
                        stopMonitor()
                    }

                }
            )
        }
        init = true
    }

    internal fun reportMainThreadOnly() {
        namePrefix = null
    }

    internal fun reportAllThreads() {
        namePrefix = ""
    }

    internal fun reportThreadWith(prefix:String) {
        namePrefix = prefix
    }

    internal fun logThreadsWithoutStackTrace(log:Boolean) {
        logThreadsWithoutStackTrace = log
    }

    internal fun registerAnrCallback(callback: ICrashCallback) {
        // Duplicate registrations are ignored.
        if (!anrCallbacks.contains(callback)) {
            anrCallbacks.add(callback)
        }
    }

    internal fun unRegisterAnrCallback(callback: ICrashCallback) {
        if (anrCallbacks.contains(callback)) {
            anrCallbacks.remove(callback)
        }
    }

    internal fun notifyJavaCrashed() {
        // Pauses the checks, so the watchdog posts no tickers and reports nothing until
        // startMonitor runs again.
        stopMonitor()
    }

    override fun run() {
        while (!isInterrupted) {
            if (!isStarted) {
                // While stopped no check is pending, so the checks resume afresh.
                tick = 0
                reported = false
                try {
                    sleep(interval)
                }catch (ex:InterruptedException) {
                    break
                }
                continue
            }
            // Posts only when no ticker is pending, so a blocked main thread does not queue extra
            // tickers while tick keeps growing.
            val needPost = 0L == tick
            tick += interval
            if (needPost) {
                uiHandler.post(ticker)
            }
            try {
                sleep(interval)
            }catch (ex:InterruptedException) {
                break
            }

            // A non-zero tick means the ticker did not run within the interval.
            if (0L != tick && !reported) {
                L.i(TAG, "ANR")
                val error = namePrefix?.let {
                    AnrError.New(tick, it, logThreadsWithoutStackTrace)
                } ?: AnrError.NewMainOnly(tick)

                // Joins the cause's stack frames one per line; the text is empty if there is no
                // cause.
                val stackTraceMessage = StringBuilder("").apply {
                    error.cause?.stackTrace?.forEach {
                        append(it.toString())
                        append('\n')
                    }
                }.toString()
                L.e(TAG, "error message: $stackTraceMessage")
                anrCallbacks.forEach {
                    L.i(TAG, "callback: $it")
                    // Only the stackTrace argument carries data; path and emergency are empty.
                    it.onResult("", "", stackTraceMessage)
                }
                // Afterwards tick keeps accumulating without a repost until the main thread runs
                // the ticker.
                reported = true
            }
        }
    }

}
