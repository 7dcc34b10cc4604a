/*
 * Resolves the current process's name and tells whether it is the app's main process. The name
 * comes from the platform or ActivityThread first, otherwise from the ActivityManager entry whose
 * pid equals this process's; when both fail the result is an empty string.
 */
package com.calverex.smart.crashcaught

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.annotation.Keep

@Keep
fun Context.getProcessName(): String {
    val processName = getProcessNameFromActivityThread()
    if (!TextUtils.isEmpty(processName)) return processName

    val pid = Process.myPid()
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    if (activityManager != null) {
        val runningAppProcesses = activityManager.runningAppProcesses
        if (runningAppProcesses != null) {
            try {
                runningAppProcesses.forEach {
                    if (it.pid == pid) {
                        return it.processName
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
    return processName
}

private fun getProcessNameFromActivityThread(): String {
    // API 28 and later expose Application.getProcessName directly; older versions reach the static
    // ActivityThread.currentProcessName by reflection, where any failure yields "".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName()
    }
    try {
        val clazz = Class.forName("android.app.ActivityThread")
        val method = clazz.getDeclaredMethod("currentProcessName")
        return method.invoke(null) as String
    } catch (e: Throwable) {
    }
    return ""
}

@Keep
fun Context.isMainProcess(): Boolean {
    val processName = getProcessName()

    // An unresolved, empty name counts as the main process here, unlike the equality check in
    // JavaCrashHandler.uncaughtException.
    return TextUtils.equals(processName, packageName) || TextUtils.isEmpty(processName)
}
