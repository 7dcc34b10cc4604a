package com.calverex.smart.crashcaught

import android.os.Looper

/**
 * An application-not-responding report: its cause chain holds the stacks of the main thread and,
 * with a name prefix, of the other threads whose names start with it.
 */
internal class AnrError private constructor(message: String, cause: Throwable?) : Error(message, cause) {

    /** One thread's stack, as a throwable in the chain. */
    private class ThreadStack(name: String, stack: Array<StackTraceElement>, next: Throwable?) : Throwable(name, next) {
        init {
            stackTrace = stack
        }

        override fun fillInStackTrace(): Throwable = this
    }

    companion object {
        fun NewMainOnly(duration: Long): AnrError {
            val main = Looper.getMainLooper().thread
            return AnrError("Application Not Responding for at least $duration ms.",
                ThreadStack("${main.name} (state = ${main.state})", main.stackTrace, null))
        }

        fun New(duration: Long, prefix: String, logThreadsWithoutStackTrace: Boolean): AnrError {
            val main = Looper.getMainLooper().thread
            var chain: Throwable? = null
            Thread.getAllStackTraces().filter { (t, stack) ->
                t != main && t.name.startsWith(prefix) && (logThreadsWithoutStackTrace || stack.isNotEmpty())
            }.forEach { (t, stack) ->
                chain = ThreadStack("${t.name} (state = ${t.state})", stack, chain)
            }
            return AnrError("Application Not Responding for at least $duration ms.",
                ThreadStack("${main.name} (state = ${main.state})", main.stackTrace, chain))
        }
    }
}
