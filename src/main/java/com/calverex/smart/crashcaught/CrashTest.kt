/*
 * Triggers deliberate crashes for testing: a Java exception either thrown from a new named thread
 * or raised through RuntimeThrowHelper on the calling thread, and native crashes delegated to
 * NativeHandler.
 */
package com.calverex.smart.crashcaught

import io.appmetrica.analytics.impl.RuntimeThrowHelper

/**
 * Test crash
 */
object CrashTest {

    @JvmStatic
    fun testJavaCrash(runInNewThread:Boolean) {
        if (runInNewThread) {
            object : Thread() {
                override fun run() {
                    throw RuntimeException("test java exception")
                }
            }.apply {
                name = "crash_test_java_thread"
                start()
            }
        }else {
            RuntimeThrowHelper.throwRuntime("test java exception")
        }
    }

    @JvmStatic
    fun testNativeCrash(runInNewThread:Boolean) {
        NativeHandler.instance.testNativeCrash(runInNewThread)
    }
}
