/*
 * Adds crash reporting on top of ThingCrash. init registers a report callback for each capture
 * type the config enables, loads interceptors by class name, starts page tracking and then calls
 * ThingCrash.init. reportCrash later reads the saved native tombstones on an IO thread and parses
 * each into a map. Each map is turned into JSON, then Base64, then compressed, then Base64 again,
 * and sent; the file is deleted only after a send that does not throw. Page history and foreground
 * state come from the shared lifecycle callbacks.
 */
package com.calverex.smart.crashcaught.report

import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.crashcaught.ICrashInterceptor
import com.calverex.smart.crashcaught.ThingCrash
import com.calverex.smart.crashcaught.ThingCrashConfig
import com.calverex.smart.crashcaught.TombstoneManager
import com.calverex.smart.crashcaught.TombstoneParser
import com.calverex.smart.crashcaught.report.callback.ReportAnrCallback
import com.calverex.smart.crashcaught.report.callback.ReportJavaCrashCallback
import com.calverex.smart.crashcaught.report.callback.ReportNativeCrashCallback
import com.calverex.smart.crashcaught.report.util.Base64
import com.calverex.smart.crashcaught.report.util.compress

@Keep
object CrashReportInit {

    @JvmStatic
    var appId: String = ""

    // 页面记录
    internal val pageHistory: Array<String>
        get() = pageLifecycleCallbacks.history
    internal val isAppForeground: Boolean
        get() = pageLifecycleCallbacks.isAppForeground

    /**
     * Created on first use and registered with the application in init.
     */
    private val pageLifecycleCallbacks by lazy {
        PageLifecycleCallbacks()
    }
    private val interceptors: MutableList<ICrashInterceptor> = mutableListOf()

    @JvmStatic
    @JvmOverloads
    fun init(
        application: Application,
        config: ThingCrashConfig = ThingCrashConfig.Default,
        interceptors: List<String>? = null
    ) {
        if (config.openJavaCrashCaught) {
            ThingCrash.registerJavaCrashCallback(ReportJavaCrashCallback(application))
        }
        if (config.openNativeCrashCaught) {
            ThingCrash.registerNativeCrashCallback(ReportNativeCrashCallback(application))
        }
        if (config.openAnrCaught) {
            ThingCrash.registerAnrCallback(ReportAnrCallback(application))
        }

        // Each name must name a class with a no-argument constructor, private ones included. Names
        // that fail to load or construct, or whose object is not an ICrashInterceptor, are dropped
        // silently, and the rest keep their list order.
        interceptors?.forEach { className ->
            try {
                val clazz = Class.forName(className)
                val constructor = clazz.getDeclaredConstructor()
                constructor.setAccessible(true)
                val interceptor = constructor.newInstance()
                if (interceptor is ICrashInterceptor) {
                    this.interceptors.add(interceptor)
                }
            } catch (e: Exception) {
                // 无法实例化的拦截器直接忽略
            }
        }

        // Registered before ThingCrash.init, so page tracking starts before capture begins.
        application.registerActivityLifecycleCallbacks(pageLifecycleCallbacks)
        ThingCrash.init(application, config, CrashReportInit.interceptors)
    }

    @JvmStatic
    fun appendLogcat(logcat: Boolean) {
        ThingCrash.appendLogcat = logcat
    }

    @JvmStatic
    fun reportCrash(context: Context) {
        ThreadEnv.io().execute { reportNativeTombstones(context) }
    }

    private fun reportNativeTombstones(context: Context) {
        val list = TombstoneManager.getNativeTombstones()

        for (tombstoneFile in list) {
            try {
                // A parse result that is not a map throws here, and the catch below then keeps the
                // file for the next call.
                val dict = TombstoneParser.parse(tombstoneFile) as Map<String, Any>

                val jsObj = JSONObject(dict)
                var logInfo: ByteArray = jsObj.toString().toByteArray(charset("UTF-8"))

                logInfo = Base64.encodeBase64(logInfo)
                // A null from compress throws at !!, which the catch also turns into a skipped
                // file that is kept.
                logInfo = compress(String(logInfo))!!
                logInfo = Base64.encodeBase64(logInfo)

                ReportService.reportNativeCrash(context, String(logInfo))

                // Deleting only after the report call returns keeps failed tombstones for a later
                // reportCrash.
                TombstoneManager.deleteTombstone(tombstoneFile)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
