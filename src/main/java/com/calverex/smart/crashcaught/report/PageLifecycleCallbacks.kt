/*
 * Tracks whether the app has a started activity and keeps the last eight started activities,
 * newest first, passing each update to an optional extra-info service. The start and stop
 * callbacks share one reference count; the other callbacks do nothing.
 */
package com.calverex.smart.crashcaught.report

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calverex.smart.api.MicroContext
import com.calverex.smart.crashcaught.report.api.CrashExtraInfoService

internal class PageLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Started activities minus stopped ones. Going from 0 to 1 marks the app as foreground, and
     * dropping to 0 marks it as background.
     */
    private var activityReferences: Int = 0
    private var isActivityChangingConfigurations: Boolean = false

    internal var isAppForeground: Boolean = false
        private set

    // 页面历史记录，超过最大页面记录数量后，依次移出
    internal var history = Array(PAGE_MAX_COUNT) { "" }
        private set

    private val crashExtraService: CrashExtraInfoService? by lazy {
        MicroContext.findServiceByInterface(CrashExtraInfoService::class.java.name) as CrashExtraInfoService?
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: A starts, so the count is 1 and the app is foreground. Rotating stops A with
        // isChangingConfigurations true, so the count reaches 0 but the app stays foreground. The
        // new A's start brings the count back to 1.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            isAppForeground = true
        }

        val current = System.currentTimeMillis().toString() + " " + activity.javaClass.name + "@" + activity.hashCode()
        // A new array is built and swapped in rather than shifted in place. Slot 0 takes the new
        // entry and old slots 0 to 6 move to 1 to 7, so the old slot 7 entry drops. Readers
        // holding the old array never see it half shifted.
        val newHistories = Array<String>(PAGE_MAX_COUNT) { "" }.apply {
            this[0] = current
            System.arraycopy(history, 0, this, 1, PAGE_MAX_COUNT - 1)
        }
        history = newHistories
        // Sent as one comma-separated string with empty slots included; nothing is sent if no
        // service was found.
        crashExtraService?.setPageRecord(history.joinToString())
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        isActivityChangingConfigurations = activity.isChangingConfigurations
        val configChanging = isActivityChangingConfigurations
        if (--activityReferences == 0 && !configChanging) {
            isAppForeground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    companion object {
        private const val PAGE_MAX_COUNT = 8
    }

}
