/*
 * Registers once with the application and keeps a creation-ordered list of live activities and a
 * count of started ones. The app counts as foreground when at least one activity is between
 * onStart and onStop. finishTopActivity ends the most recently created activity that is still
 * alive.
 */
package com.calverex.smart.crashcaught

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/** Keeps the app's live activities in order, to tell foreground and to close them after a crash. */
internal class ActivityMonitor private constructor() : Application.ActivityLifecycleCallbacks {
    companion object {
        internal val instance = ActivityMonitor()
    }

    private val activities = LinkedList<Activity>()
    private var started = 0
    /**
     * Guards init so repeated calls do not register the callbacks twice, which would double the
     * started count.
     */
    private var registered = false

    fun init(application: Application) {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this)
            registered = true
        }
    }

    fun isApplicationForeground() = started > 0

    fun finishAllActivities() {
        // Finishes each activity from a copy of the list, then empties the list, so destroy
        // callbacks that arrive later find nothing to remove.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    fun finishTopActivity() {
        activities.lastOrNull()?.finish()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        started--
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}
