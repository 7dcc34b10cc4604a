package com.calverex.smart.crashcaught

import android.app.Application
import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Native crash and ANR capture. Native crashes are caught by the crash library's native part
 * (libthingcrash), loaded here; ANRs by the main-thread watchdog ([BlockHandler]).
 */
internal class NativeHandler private constructor() {
    companion object {
        private const val TAG = "NativeHandler"
        private const val LIB_NAME = "thingcrash"
        internal val instance = NativeHandler()
    }

    private var nativeLoaded = false
    private val nativeCrashCallbacks = CopyOnWriteArrayList<ICrashCallback>()

    /** True when every capture asked for is in place. */
    fun init(context: Context, appId: String, appVersion: String, logDir: String,
             openNativeCrashCaught: Boolean, openAnrCaught: Boolean, debug: Boolean): Boolean {
        if (openAnrCaught && context is Application) {
            BlockHandler.instance.init(context)
        }
        if (openNativeCrashCaught) {
            nativeLoaded = try {
                System.loadLibrary(LIB_NAME)
                true
            } catch (e: Throwable) {
                L.e(TAG, "native crash capture unavailable: lib$LIB_NAME.so could not be loaded", e)
                false
            }
            return nativeLoaded
        }
        return true
    }

    fun registerNativeCrashCallback(callback: ICrashCallback) {
        if (!nativeCrashCallbacks.contains(callback)) {
            nativeCrashCallbacks.add(callback)
        }
    }

    fun unRegisterNativeCrashCallback(callback: ICrashCallback) {
        nativeCrashCallbacks.remove(callback)
    }

    fun registerAnrCallback(callback: ICrashCallback) {
        BlockHandler.instance.registerAnrCallback(callback)
    }

    fun unRegisterAnrCallback(callback: ICrashCallback) {
        BlockHandler.instance.unRegisterAnrCallback(callback)
    }

    /** A Java crash ends the process: the ANR watchdog stops so it does not report the hang that follows. */
    fun notifyJavaCrashed() {
        BlockHandler.instance.notifyJavaCrashed()
    }

    fun testNativeCrash(runInNewThread: Boolean) {
        if (!nativeLoaded) {
            L.e(TAG, "testNativeCrash: native crash capture is not loaded")
        }
    }
}
