/*
 * Builds crash and error reports from Java, native, ANR, Flutter, React Native and mini-app
 * sources and passes each one to reportCrashInSubProcess. Each public entry point puts its own
 * keys into a HashMap and then calls event. Event adds app-wide fields such as package, version,
 * region, page history, foreground state, globalParams and a timestamp, then writes to
 * "crashLog.txt". Nothing is reported until CrashReportInit.appId is non-empty, and a
 * reportGlobalParams call affects every later report. Several entry points change the map the
 * caller passed in rather than a copy.
 */
package com.calverex.smart.crashcaught.report

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.crashcaught.report.util.encryptObject
import com.calverex.smart.crashcaught.report.util.getRegion
import com.calverex.smart.crashcaught.report.util.getVersionCode
import com.calverex.smart.crashcaught.report.util.getVersionName
import com.calverex.smart.crashcaught.report.util.reportCrashInSubProcess
import com.calverex.smart.crashcaught.report.util.uncompress
import java.util.Objects
import kotlin.system.exitProcess

@Suppress("UNUSED")
@Keep
object ReportService {

    private const val CATEGORY_ANR = "Anr"
    private const val CATEGORY_ERROR = "Error"
    private const val CATEGORY_FLUTTER = "Flutter"
    private const val CATEGORY_RN = "ReactNative"
    private const val CATEGORY_MINIAPP = "miniapp"
    private const val CRASH_TYPE_NATIVE = "native"
    private const val TYPE_CRASH = "Crash"
    private const val EXTRA_PARAMS = "extraParams"
    private const val LOG_VERSION = "logVersion"
    private const val CRASH = "crash"
    /**
     * The value 1 marks reports from the crash capture paths (native, ANR and system Java), and 2
     * marks reports sent through the business-facing methods.
     */
    private const val CAUGHT_FROM_SYSTEM = 1
    private const val CAUGHT_FROM_BUSINESS = 2

    @JvmStatic
    fun reportNativeCrash(context: Context, content: String) {
        val map = hashMapOf<String, Any>(CRASH to content, "crashType" to CRASH_TYPE_NATIVE)
        event(context = context, params = map, caughtFrom = CAUGHT_FROM_SYSTEM)
    }

    @JvmStatic
    fun reportJavaCrashFromSystem(
        context: Context,
        content: String,
        extra: Map<String, Any>
    ) {
        val map = hashMapOf<String, Any>(
            CRASH to content,
            LOG_VERSION to "2.0"
        )
        // The extra map is turned into one JSON string, so the subprocess gets a single string
        // value instead of a nested map.
        map[EXTRA_PARAMS] = JSONObject(extra).toString()
        event(
            context = context,
            params = map,
            caughtFrom = CAUGHT_FROM_SYSTEM
        )
    }

    @JvmStatic
    fun reportJavaCrash(context: Context, content: String) {
        val map = hashMapOf<String, Any>(CRASH to content)
        event(
            context = context,
            params = map,
            caughtFrom = CAUGHT_FROM_BUSINESS
        )
    }


    /**
     * Held only in memory and shared by all reports. Each reportGlobalParams call replaces it, and
     * event copies the current value, which is "" before the first call.
     */
    private var globalParams = ""

    @JvmStatic
    fun reportGlobalParams(params: String) {
        globalParams = params;
    }

    @JvmStatic
    fun reportAnrCrash(context: Context, content: String) {
        val map = hashMapOf<String, Any>(CRASH to content, LOG_VERSION to "2.0")
        event(
            context = context,
            crashCategory = CATEGORY_ANR,
            params = map,
            caughtFrom = CAUGHT_FROM_SYSTEM
        )
    }


    @JvmStatic
    fun reportJavaCrash(context: Context, params: HashMap<String, Any>?) {
        val cp = params
        // Reports without a "crash" key are dropped silently. Otherwise event fills in the
        // caller's own map, so that map is changed in place.
        if (cp != null && cp.containsKey(CRASH)) {
            event(context = context, params = cp, caughtFrom = CAUGHT_FROM_BUSINESS)
        }
    }


    @JvmStatic
    fun reportError(context: Context, params: HashMap<String, Any>?) {
        // A null map becomes an empty one, so the error report still goes out with only the common
        // fields and crash_category "Error".
        event(
            context = context,
            crashCategory = CATEGORY_ERROR,
            params = params ?: HashMap(),
            caughtFrom = CAUGHT_FROM_BUSINESS
        )
    }

    @JvmStatic
    fun reportJavaCrashForRn(
        context: Context,
        content: String,
        params: HashMap<String, Any>?
    ) {
        val map = hashMapOf<String, Any>(CRASH to content)
        // The caller's map is only stored as JSON under extraParams, so unlike in reportRnCrash
        // its keys do not reach the top level.
        params?.let { map[EXTRA_PARAMS] = JSONObject(it).toString() }
        event(
            context = context,
            params = map,
            caughtFrom = CAUGHT_FROM_BUSINESS
        )
    }


    @JvmStatic
    fun reportFlutterCrash(
        context: Context, reason: String, starkTrace: List<String>,
        params: HashMap<String, Any>?, killProcess: Boolean
    ) {
        try {
            // When params is non-null, reason and starkTrace are added to the caller's own map.
            val fParams = params ?: HashMap()
            fParams["reason"] = reason
            fParams["starkTrace"] = starkTrace
            event(
                context = context,
                crashCategory = CATEGORY_FLUTTER,
                params = HashMap<String, Any>().apply {
                    // The whole map is encrypted into a single crash entry. If encryptObject
                    // returns null, an empty byte array is sent instead.
                    put(CRASH, encryptObject(context, fParams) ?: ByteArray(0))
                },
                caughtFrom = CAUGHT_FROM_BUSINESS
            )
        } catch (e: Exception) {
            // Report failures are ignored; the process is still ended below if requested
        } finally {
            // Because this runs in finally, the process is ended even when building or sending the
            // report threw.
            if (killProcess) {
                Process.killProcess(Process.myPid())
                exitProcess(10)// 退出java层
            }
        }
    }


    @JvmStatic
    fun reportMiniappCrash(
        context: Context, reason: String,
        starkTrace: List<String>, params: HashMap<String, Any>?
    ) {
        var cp = params
        if (cp == null) {
            cp = HashMap()
        }
        // As on the Flutter path, reason and trace go into the caller's map, but here they are
        // sent as plain top-level keys without encryption.
        cp["reason"] = reason
        cp["starkTrace"] = starkTrace
        event(
            context = context,
            crashCategory = CATEGORY_MINIAPP,
            params = cp,
            caughtFrom = CAUGHT_FROM_BUSINESS
        )
    }


    @JvmStatic
    fun reportRnCrash(
        context: Context, reason: String, jsStarkTrace: List<String>,
        params: HashMap<String, Any>?
    ) {
        val map = params ?: HashMap<String, Any>()
        // The rnReason and jsStarkTrace keys keep this layout apart from the Flutter and mini-app
        // reports, which use reason and starkTrace.
        map.put("rnReason", reason)
        map.put("jsStarkTrace", jsStarkTrace)
        event(
            context = context,
            crashCategory = CATEGORY_RN,
            params = map,
            caughtFrom = CAUGHT_FROM_BUSINESS
        )
    }


    private fun event(
        context: Context, eventId: String = "", eventType: String = TYPE_CRASH,
        crashCategory: String = "", params: HashMap<String, Any>? = null, caughtFrom: Int
    ) {
        // With no appId configured, every report is dropped before any map is built or any file is
        // written.
        if (TextUtils.isEmpty(CrashReportInit.appId)) {
            return
        }
        // Common fields are written after the caller's keys, so a caller key such as "region" or
        // "page" is overwritten. For example, reportError with null params gives a map of just
        // these eleven entries.
        val paramsMap = params ?: HashMap()
        paramsMap["packageName"] = context.packageName
        paramsMap["appId"] = CrashReportInit.appId!!
        paramsMap["versionName"] = getVersionName(context)
        paramsMap["versionCode"] = getVersionCode(context).toString()
        paramsMap["region"] = getRegion(context)
        paramsMap["caughtFrom"] = caughtFrom
        // The page history is joined with the default ", " separator into one string.
        paramsMap["page"] = CrashReportInit.pageHistory.joinToString()
        paramsMap["global"] = globalParams
        paramsMap["isAppForeground"] = CrashReportInit.isAppForeground
        paramsMap["eventTime"] = System.currentTimeMillis()
        paramsMap["crash_category"] = crashCategory

        reportCrashInSubProcess(context, paramsMap, "crashLog.txt")
    }


    /**
     * Base64-decodes the input, passes the bytes to uncompress, Base64-decodes that result again
     * and builds a String with the platform default charset. This is the reverse order of the
     * encoding in ReportJavaCrashCallback.
     */
    private fun getEncodeCrash(crash: String?): String {
        val decoded = Base64.decode(crash, Base64.DEFAULT)
        val uncompressed = uncompress(decoded)
        val bytes = Base64.decode(uncompressed, Base64.DEFAULT)
        return String(Objects.requireNonNull(bytes))
    }

    /**
     * Returns false when the is_app_debug bool resource exists and is true. Otherwise it returns
     * true only when the appId integer resource matches one of the two listed values.
     */
    private fun isTargetApp(context: Context?): Boolean {
        var isAppDebug = false
        // The !! throws if context is null. getIdentifier returns 0 when the resource is missing,
        // and the checks below treat 0 as not set.
        var isDebugResId: Int = context?.resources?.getIdentifier(
            "is_app_debug",
            "bool",
            context.packageName
        )!!
        if (isDebugResId != 0) {
            isAppDebug = context.resources.getBoolean(isDebugResId)
        }
        if (isAppDebug) {
            return false
        }
        isDebugResId = context.resources.getIdentifier("appId", "integer", context.packageName)
        return if (isDebugResId != 0) {
            val appId = context.resources.getInteger(isDebugResId)
            appId == 168 || appId == 19
        } else {
            false
        }
    }

}
