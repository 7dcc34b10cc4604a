package com.calverex.smart.personal.about.apm

import android.content.Context
import android.content.pm.ApplicationInfo
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.api.MicroContext
import java.io.File

/**
 * The About page's debug switches: whether a log upload also dumps memory and thread stacks. The
 * switches show in debuggable builds; each change is posted on ThingLiveBus so every row follows it.
 */
class ApmStatusCtl private constructor() {

    var dumpMemoryWhenUpload: Boolean = false
        set(value) {
            field = value
            ThingLiveBus.with(ApmStatusCtl::class.java).postValue(this)
        }

    var dumpStackWhenUpload: Boolean = false
        set(value) {
            field = value
            ThingLiveBus.with(ApmStatusCtl::class.java).postValue(this)
        }

    val showApmButton: Boolean
        get() = debuggable(MicroContext.getApplication())

    private fun debuggable(context: Context?) =
        context != null && context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun canOpenMemoryDump(context: Context?): Boolean = debuggable(context)

    fun canOpenThreadStackTracker(context: Context?): Boolean = debuggable(context)

    /** Writes the stacks of all live threads to cache/apm/thread_stack.txt, for the next log upload. */
    fun openThreadStackTrace(context: Context) {
        val dir = File(context.cacheDir, "apm").apply { mkdirs() }
        File(dir, "thread_stack.txt").printWriter().use { out ->
            Thread.getAllStackTraces().forEach { (thread, stack) ->
                out.println("\"${thread.name}\" ${thread.state}")
                stack.forEach { out.println("    at $it") }
            }
        }
    }

    companion object {
        private val instance = ApmStatusCtl()

        @JvmStatic
        fun getInstance(): ApmStatusCtl = instance
    }
}
