/*
 * Tracks activity callbacks to keep a most-recent-first activity stack and to tell listeners when
 * the app as a whole goes to background or comes back. Stops that are not caused by configuration
 * changes decrement a start counter, and reaching zero reports background. A later resume, or a
 * create while the stack is empty, reports foreground.
 */
package com.zenlanex.smart.gzlminiapp.core.api.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

class GZLLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Counts starts not offset by configuration-change stops, so a stop that brings it to zero or
     * below marks the app as backgrounded.
     */
    private var startedCount = 0

    /**
     * 处于 stop 状态而没有 start 的次数，用以判断 activity 是否切换了横竖屏
     */
    private var configChangeCount = 0

    private var inBackground = false

    val listeners = CopyOnWriteArrayList<OnApplicationStatusChangedListener>()

    val activityStack: LinkedList<Activity> = LinkedList()

    companion object {
        val instance = GZLLifecycleManager()
    }

    fun notifyAppStatus(activity: Activity, foreground: Boolean) {
        if (!listeners.isEmpty()) {
            listeners.forEach {
                if (foreground) {
                    it.onForeground()
                } else {
                    it.onBackground()
                }
            }
        }
    }

    /**
     * Moves an existing entry to the head instead of duplicating it, so first() is always the most
     * recently pushed activity.
     */
    private fun pushActivity(activity: Activity) {
        if (activityStack.contains(activity)) {
            if (activityStack.first() != activity) {
                activityStack.remove(activity)
                activityStack.addFirst(activity)
            }
        } else {
            activityStack.addFirst(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activityStack.size == 0) {
            inBackground = false
            notifyAppStatus(activity, true)
        }
        pushActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        pushActivity(activity)
        if (inBackground) {
            inBackground = false
            notifyAppStatus(activity, true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
        if (!inBackground) {
            pushActivity(activity)
        }

        // A negative value means an activity was stopped for a configuration change, so this start
        // pays that back instead of counting a new start. For example, a rotation stop gives -1,
        // the following start returns it to 0, and startedCount stays unchanged.
        if (configChangeCount < 0) {
            ++configChangeCount
        } else {
            ++startedCount
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity.isChangingConfigurations) {
            --configChangeCount
        } else {
            --startedCount
            if (startedCount <= 0) {
                //app in background
                inBackground = true
                notifyAppStatus(activity, false)
            }
        }
    }
}
