package com.calverex.smart.crashcaught

import androidx.annotation.Keep

/** Looks at a Java crash's stack trace; a non-empty map is reported with the crash as its extras. */
@Keep
interface ICrashInterceptor {
    fun intercept(stacktrace: String): Map<String, Any>?
}
