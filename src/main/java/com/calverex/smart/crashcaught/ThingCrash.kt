/*
 * Sets up crash capture once per process. init records the package name, app version and log
 * directory, then starts the file manager, activity monitoring, the Java handler and the native
 * handler as the config allows, and finishes with file maintenance. Those recorded values are
 * read-only from outside, except appendLogcat, which stays writable after init. The register and
 * unregister methods only pass callbacks on to the Java or native handler and keep no state here.
 */
package com.calverex.smart.crashcaught

import android.app.Application
import android.os.Process
import android.text.TextUtils
import androidx.annotation.Keep
import java.io.File

@Keep
object ThingCrash {

    var logDir: String = ""
        private set
    var appVersion: String = ""
        private set
    var appId: String = ""
        private set
    @JvmStatic
    var appendLogcat: Boolean = false

    /**
     * Guarded by the synchronized init. It is set before any setup step runs, so a step that
     * throws is not retried by a later call.
     */
    private var initialized = false

    /**
     * 初始化
     * @param application 应用程序 Application 对象
     * @param config 配置
     * @param interceptors 拦截器
     */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun init(application: Application, config: ThingCrashConfig = ThingCrashConfig.Default,
        interceptors: List<ICrashInterceptor> = emptyList()): Boolean {
        // A repeated call returns true and ignores its new config and interceptors, even if the
        // first call's native setup returned false.
        if (initialized) {
            return true
        }
        initialized = true
        appId = application.packageName
        appVersion = Utils.getAppVersion(application)
        // An empty logDir falls back to the app's files directory plus "tombstones".
        logDir = if (TextUtils.isEmpty(config.logDir)) {
            application.filesDir.absolutePath + File.separator + "tombstones"
        } else {
            config.logDir
        }
        appendLogcat = config.appendLogcat

        val pid = Process.myPid()
        val processName = application.getProcessName()
        // ANR capture is allowed only in the main process. The flag is written back into the
        // passed config, so the checks below see it as off.
        if (config.openAnrCaught && !application.isMainProcess()) {
            config.openAnrCaught = false
        }

        FileManager.instance.init(logDir)

        if (config.openJavaCrashCaught || config.openNativeCrashCaught || config.openAnrCaught) {
            ActivityMonitor.instance.init(application)
        }

        L.isLogOn = config.logOn

        if (config.openJavaCrashCaught) {
            JavaCrashHandler.instance.init(application, pid, processName, appId, appVersion,
                logDir, config.debug, interceptors)
        }

        // The result reflects only native setup: with native and ANR capture both off, init
        // returns true.
        var initResult = true
        if (config.openNativeCrashCaught || config.openAnrCaught) {
            initResult = NativeHandler.instance.init(application, appId, appVersion, logDir,
                config.openNativeCrashCaught, config.openAnrCaught, config.debug)
        }

        FileManager.instance.maintain()
        return initResult
    }

    @JvmStatic
    fun registerJavaCrashCallback(callback: ICrashCallback) {
        JavaCrashHandler.instance.registerCrashCallback(callback)
    }

    @JvmStatic
    fun registerNativeCrashCallback(callback: ICrashCallback) {
        NativeHandler.instance.registerNativeCrashCallback(callback)
    }

    @JvmStatic
    fun registerAnrCallback(callback: ICrashCallback) {
        NativeHandler.instance.registerAnrCallback(callback)
    }

    @JvmStatic
    fun unRegisterJavaCrashCallback(callback: ICrashCallback) {
        JavaCrashHandler.instance.unRegisterCrashCallback(callback)
    }

    @JvmStatic
    fun unRegisterNativeCrashCallback(callback: ICrashCallback) {
        NativeHandler.instance.unRegisterNativeCrashCallback(callback)
    }

    @JvmStatic
    fun unRegisterAnrCallback(callback: ICrashCallback) {
        NativeHandler.instance.unRegisterAnrCallback(callback)
    }

}
