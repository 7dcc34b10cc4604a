/*
 * Registers itself once with the application and passes each activity lifecycle event, except
 * saving instance state, to every registered CrossActivityLifecycleCallback in registration order.
 * Callers add themselves through registerCrossActivityLifecycleCallback.
 */
package com.calverex.smart.crashcaught

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/** Hands the activity lifecycle of the whole app to the crash capture's listeners. */
internal class ApplicationAgent private constructor() : Application.ActivityLifecycleCallbacks {
    companion object {
        internal val instance = ApplicationAgent()
    }

    interface CrossActivityLifecycleCallback {
        fun onCreated(activity: Activity)
        fun onStarted(activity: Activity)
        fun onResumed(activity: Activity)
        fun onPaused(activity: Activity)
        fun onStopped(activity: Activity)
        fun onDestroyed(activity: Activity)
    }

    /**
     * Copy-on-write, so each dispatch iterates a snapshot and a callback that registers another
     * during dispatch does not disturb the loop.
     */
    private val callbacks = CopyOnWriteArrayList<CrossActivityLifecycleCallback>()
    /**
     * Set after the first onCreate so that later calls do not register again, which would deliver
     * every event twice.
     */
    private var registered = false

    fun onCreate(application: Application) {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    fun registerCrossActivityLifecycleCallback(callback: CrossActivityLifecycleCallback) {
        // addIfAbsent keeps one entry per callback, so registering the same one again changes
        // nothing.
        callbacks.addIfAbsent(callback)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = callbacks.forEach { it.onCreated(activity) }
    override fun onActivityStarted(activity: Activity) = callbacks.forEach { it.onStarted(activity) }
    override fun onActivityResumed(activity: Activity) = callbacks.forEach { it.onResumed(activity) }
    override fun onActivityPaused(activity: Activity) = callbacks.forEach { it.onPaused(activity) }
    override fun onActivityStopped(activity: Activity) = callbacks.forEach { it.onStopped(activity) }
    /**
     * Not passed on, because the callback interface has no matching event.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) = callbacks.forEach { it.onDestroyed(activity) }
}
