package com.calverex.smart.crashcaught.report

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.calverex.smart.crashcaught.report.util.getCrashLogs
import com.calverex.smart.event.stat.ThingStatSdk

class ReportCrashLogService : Service() {

    private fun reportCrashLog() {
        val crashLogs = getCrashLogs(applicationContext)
        // The category is taken out of the map so it is not sent as a field. A map without it (no
        // crash file, or an empty or truncated one) has nothing to report.
        val category = crashLogs.remove("crash_category") as? String ?: return
        ThingStatSdk.getInstance().reportEvent("", "Crash", category, crashLogs, true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        reportCrashLog()
        // The service is not restarted if the system kills it.
        return START_NOT_STICKY
    }

}
