/*
 * Installs a process-wide handler for uncaught Java exceptions and turns each crash into reports
 * for registered callbacks. init stores the process details, keeps the previously installed
 * default handler and installs the single shared instance. It must run before a crash, because
 * uncaughtException returns early without a context. On a crash, uncaughtException runs
 * handleException, which gathers the stack trace, optional logcat and the first non-empty
 * interceptor map and passes them to every callback, then decides whether to forward the crash to
 * the saved handler or only close activities. Private helpers also build a tombstone file and a
 * dump of whitelisted other threads.
 */
package com.calverex.smart.crashcaught

import android.content.Context
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import java.io.File
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

internal class JavaCrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /**
     * Becomes true only after the handler was installed; a failed install leaves it false, so a
     * later init call retries.
     */
    private var init = false
    private var context: Context? = null

    private var pid = 0
    private var processName: String = "unknown"
    private var appId: String = ""
    private var appVersion: String = ""
    private var logDir: String = ""
    private var rethrow = false
    private var interceptors: List<ICrashInterceptor> = emptyList()

    /**
     * The handler installed before this one, captured in init so crashes can still be forwarded to
     * it.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Copy-on-write list: iterating it on the crashing thread works on a snapshot, so a callback
     * registered or removed meanwhile does not disturb the loop.
     */
    private val crashCallbacks = CopyOnWriteArrayList<ICrashCallback>()

    /**
     * Set when the singleton is created; used as the start time in the log header and in the
     * tombstone file name.
     */
    private val startTime = Date()

    companion object {
        private const val TAG = "JavaCrashHandler"
        internal val instance = JavaCrashHandler()
    }

    /**
     * Writes a tombstone file with an emergency section, logcat, file descriptors, memory and
     * foreground state, then reports its path, any unwritten emergency text and the stack trace to
     * every callback. Each stage catches its own exceptions, so a failed file creation still lets
     * the callbacks run with an empty path.
     */
    private fun callback(t: Thread, e: Throwable, stacktrace: String) {
        val crashTime = Date()
        var emergency = ""
        var logFile: File? = null
        try {
            // The start time in milliseconds is multiplied by 1000 and zero-padded to 20 digits;
            // for example logDir "/d", time 5, version "1.0" and process "p" give
            // "/d/tombstone_00000000000000005000_1.0__p.java.xcrash".
            logFile = String.format(
                Locale.US, "%s/%s_%020d_%s__%s%s", logDir, "tombstone",
                1000 * startTime.time, appVersion, processName, ".java.xcrash"
            ).run(FileManager.instance::createLogFile)
        } catch (ex: Exception) {
            L.e(TAG, "JavaCrashHandler createLogFile failed", ex)
        }

        try {
            emergency = getEmergency(crashTime, t, e)
        } catch (ex: Exception) {
            L.e(TAG, "JavaCrashHandler getEmergency failed", ex)
        }


        if (logFile != null) {
            var randomAccessFile: RandomAccessFile? = null
            try {
                // Mode "rws" makes each write reach storage, content and metadata, before it
                // returns, so sections already written survive if the process dies mid-report.
                randomAccessFile = RandomAccessFile(logFile, "rws")
                //emergency section
                if (!TextUtils.isEmpty(emergency)) {
                    randomAccessFile.write(emergency.toByteArray(Charset.forName("UTF-8")))
                    // Cleared once it is in the file, so callbacks then get an empty emergency
                    // string; if the file was never created or this write failed, the text is
                    // passed to them instead.
                    emergency = ""
                }

                //logcat section
                if (ThingCrash.appendLogcat) {
                    val logCatInfo =
                        Utils.getLogcat(200, 50, 50)
                    randomAccessFile.write(logCatInfo.toByteArray(Charset.forName("UTF-8")))
                }

                //fds section
                val fdsInfo = Utils.getFds()
                randomAccessFile.write(fdsInfo.toByteArray(Charset.forName("UTF-8")))

                val memoryInfo = Utils.getMemoryInfo()
                randomAccessFile.write(memoryInfo.toByteArray(Charset.forName("UTF-8")))

                val appForegroundInfo = "foreground:\n" +
                        if (ActivityMonitor.instance.isApplicationForeground()) {
                            "yes"
                        } else {
                            "no"
                        } + "\n\n"
                randomAccessFile.write(appForegroundInfo.toByteArray(Charset.forName("UTF-8")))

                try {
                    randomAccessFile.close()
                } catch (ex : Exception){
                }
                // Nulling the reference keeps the finally block from closing the file again; that
                // close only runs when a write threw.
                randomAccessFile = null

            } catch (ex: Exception) {
                L.e(TAG, "JavaCrashHandler write log file failed", ex)
            } finally {
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close()
                    } catch (ex : Exception){
                    }
                }

            }
        }

        // An exception from any callback is swallowed so the remaining callbacks still run.
        crashCallbacks.forEach {
            L.i(TAG, "callback: $it")
            try {
                it.onResult(logFile?.absolutePath ?: "", emergency, stacktrace)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Returns the printed stack trace, including causes, or an empty string for null.
     */
    private fun generateStackTrace(throwable: Throwable?): String {
        if (throwable == null) {
            return ""
        }
        val errorDetails = StringWriter()
        val printWriter = PrintWriter(errorDetails)
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        val errorMsg = errorDetails.toString()
        L.e(TAG, "error message: $errorMsg")
        return errorMsg
    }

    /**
     * Adds a "build id" section only for stack traces mentioning UnsatisfiedLinkError. The text is
     * split on double quotes; each piece containing ".so" is split on slashes, and each segment
     * containing ".so" is looked up in the app's native library directory. For a message naming
     * "libfoo.so", nativeLibraryDir/libfoo.so is checked and, if it exists, its size, modification
     * time and MD5 are reported. Only the last existing library found is kept; with none the
     * section says no lib info.
     */
    private fun getBuildId(stacktrace: String) = if (stacktrace.contains("UnsatisfiedLinkError")) {
        val stacktraceLines = Regex("\"").split(stacktrace)
        var buildIdInfo = "    No lib info\n"
        stacktraceLines.forEach { line ->
            if (line.isNotEmpty() && line.contains(".so")) {
                val pathLines = Regex("/").split(line)
                pathLines.forEach { path ->
                    if (path.isNotEmpty() && path.contains(".so")) {
                        // context is set by init; this line throws if init never ran.
                        val libPath = context!!.applicationInfo.nativeLibraryDir+ "/" + path
                        val libFile =File(libPath)
                        if(libFile.exists() && libFile.isFile){
                            val md5 = Utils.getFileMD5(libFile)
                            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
                            val sDate = sdf.format(Date(libFile.lastModified()))

                            buildIdInfo = "    " + line +"(BuildId: unknown. FileSize: " + libFile.length() + ". LastModified: " + sDate + ". MD5: " + md5 + ")\n"
                        }

                    }
                }
            }
        }
        "build id:\n$buildIdInfo\n"
    } else {
        ""
    }

    /**
     * Builds the emergency text: the log header, the pid, the tid of the thread running this
     * method, the crashed thread's name, the process name, the printed stack trace and the build
     * id section.
     */
    private fun getEmergency(crashTime: Date, thread: Thread, throwable: Throwable): String {
        val errorDetails = StringWriter()
        val printWriter = PrintWriter(errorDetails)
        throwable.printStackTrace(printWriter)
        val javaStackTrace = errorDetails.toString()

        //header section
        val headerInfo = Utils.getLogHeader(
            startTime,
            crashTime,
            "java",
            appId,
            appVersion
        )

        val emergencyInfo =
            headerInfo +
                    "pid: " + pid + ", tid: " + Process.myTid() + ", name: " + thread.name + "  >>> " + processName + " <<<" + "\n\n" +
                    "java stacktrace:\n" +
                    javaStackTrace + "\n" +
                    getBuildId(javaStackTrace)
        return emergencyInfo
    }

    /**
     * Dumps other JVM threads whose names fully match a whitelist pattern, at most 10 of them,
     * followed by counts. Patterns that fail to compile are skipped; with no valid pattern nothing
     * matches and only the summary is written. For example 15 matching threads give 10 dumped and
     * 5 ignored.
     */
    private fun getOtherThreadsInfo(crashedThread: Thread): String {
        val whiteList = ArrayList<Pattern>()
        Constant.javaDumpAllThreadsWhiteList.forEach {
            try {
                whiteList.add(Pattern.compile(it))
            } catch (ex: Exception) {
                L.w(TAG, "JavaCrashHandler pattern compile failed", ex)
            }
        }

        val sb = StringBuilder()
        var matched = 0   // matched count
        var ignored = 0   // ignored count
        var dumped = 0    // dumped count

        val allStackTraces = Thread.getAllStackTraces()
        run lit@{
            allStackTraces.forEach { (t, elements) ->
                if (t.name != crashedThread.name) {
                    if (matchThreadName(whiteList, t.name)) {
                        matched++
                    } else {
                        return@forEach
                    }

                    // at most 10 threads are dumped
                    if (10 <= dumped) {
                        ignored++
                        return@forEach
                    }

                    sb.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n")
                    sb.append("pid: ").append(pid)
                        .append(", tid: ").append(t.id)
                        .append(", name: ").append(t.name).append("  >>> ").append(processName)
                        .append(" <<<\n\n")
                    sb.append("java stacktrace:\n")
                    elements.forEach {
                        sb.append("    at ").append(it.toString()).append("\n")
                    }
                    sb.append("\n")

                    dumped++
                }
            }
        }

        // With only the crashed thread in the map nothing is appended and an empty string is
        // returned.
        if (allStackTraces.size > 1) { // the crashed thread is counted in the map
            // Without any dumped block, this divider gives the summary the same leading separator
            // a dump would have.
            if (dumped == 0) {
                sb.append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n")
            }

            sb.append("total JVM threads (exclude the crashed thread): ").append(allStackTraces.size - 1).append("\n")
            if (whiteList.isNotEmpty()) {
                sb.append("JVM threads matched whitelist: ").append(matched).append("\n")
            }
            sb.append("JVM threads ignored by max count limit: ").append(ignored)
                .append("\n")
                .append("dumped JVM threads:").append(dumped).append("\n")
            sb.append("+++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++ +++\n")
        }

        return sb.toString()
    }

    /**
     * Builds the report sent to callbacks: "java stacktrace:" plus the trace and, when enabled,
     * logcat after a blank line. No file is written here, so callbacks receive empty path and
     * emergency strings.
     */
    private fun handleException(t: Thread, e: Throwable) {
        NativeHandler.instance.notifyJavaCrashed()

        val stacktrace = generateStackTrace(e)

        val logcat = if(ThingCrash.appendLogcat) {
             Utils.getLogcat(200, 50, 50)
        }else{
            ""
        }

        var merge: Map<String, Any> = emptyMap()
        val errorMsg = StringBuilder("java stacktrace:\n").append(stacktrace)
        if (logcat.isNotEmpty()) errorMsg.append("\n\n").append(logcat)

        // the first interceptor returning a non-empty map wins
        for (interceptor in interceptors) {
            // Interceptors see only the raw stack trace, without the prefix or logcat; a null or
            // empty result passes to the next one, and merge stays empty when none answers.
            val emptyMsg = interceptor.intercept(stacktrace)
            if (!emptyMsg.isNullOrEmpty()) {
                merge = emptyMsg
                break
            }
        }

        // Upload callbacks get onUpload and then onResult. Exceptions are not caught per callback
        // here, so one that throws ends the loop and is logged by uncaughtException.
        crashCallbacks.forEach {
            L.i(TAG, "callback: $it")
            if (it is ICrashUploadCallback) {
                it.onUpload("", "", errorMsg.toString(), merge)
            }
            it.onResult("", "", errorMsg.toString())
        }
    }

    /**
     * Uses matches(), so a pattern must cover the whole name: "main" matches "main" but not
     * "main-1".
     */
    private fun matchThreadName(whiteList: ArrayList<Pattern>, threadName: String): Boolean {
        whiteList.forEach {
            if (it.matcher(threadName).matches()) {
                return true
            }
        }
        return false
    }

    /**
     * Must run before any crash is handled. Once the handler is installed, later calls return
     * without changing any field.
     */
    internal fun init(
        context: Context, pid: Int, processName: String,
        appId: String, appVersion: String, logDir: String, rethrow: Boolean,
        interceptors: List<ICrashInterceptor>
    ) {
        if (init) return

        this.context = context
        this.pid = pid
        // An empty process name is stored as "unknown", which then appears in report lines and
        // file names.
        this.processName = if (TextUtils.isEmpty(processName)) "unknown" else processName
        this.appId = appId
        this.appVersion = appVersion
        this.logDir = logDir
        this.rethrow = rethrow
        this.interceptors = interceptors

        //set uncaught exception
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        try {
            Thread.setDefaultUncaughtExceptionHandler(this)
            init = true
        } catch (e: Exception) {
            L.e(TAG, "JavaCrashHandler setDefaultUncaughtExceptionHandler failed", e)
        }
    }

    internal fun registerCrashCallback(callback: ICrashCallback) {
        // The contains check keeps a callback from being registered twice and so called twice per
        // crash.
        if (!crashCallbacks.contains(callback)) {
            crashCallbacks.add(callback)
        }
    }

    internal fun unRegisterCrashCallback(callback: ICrashCallback){
        if (crashCallbacks.contains(callback)) {
            crashCallbacks.remove(callback)
        }
    }

    /**
     * Runs on the thread that threw. After reporting, decides how the crash continues: forwarding
     * to the saved handler, or only closing activities so the process keeps running.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        L.i(TAG, "uncaughtException")
        e.printStackTrace()

        try {
            // Any Throwable is caught, so an Error thrown while reporting still reaches the chaining below.
            handleException(t, e)
        } catch (ex: Throwable) {
            L.e(TAG, "JavaCrashHandler handleException failed", ex)
        }

        // Without init there is no context, and the crash is neither forwarded nor followed by
        // activity cleanup.
        val ctx: Context = context ?: return
        val processName = ctx.getProcessName()
        val packageName = ctx.packageName
        L.i(TAG, "process: $processName, packageName: $packageName")

        // An empty process name does not equal the package, so an unresolved name takes the
        // non-main branch, which calls the previous handler only when the main thread died.
        if (processName == packageName) {
            L.i(TAG, "main process")
            // With rethrow set, every crash in the main process is forwarded, whichever thread
            // threw.
            if (rethrow) {
                defaultHandler?.uncaughtException(t, e)
            } else {
                if (t == Looper.getMainLooper().thread) {
                    //Main thread was terminated, the process will exit
                    ActivityMonitor.instance.finishAllActivities()
                    defaultHandler?.uncaughtException(t, e)
                } else {
                    //Only the worker thread was terminated, the process will not exit
                    ActivityMonitor.instance.finishTopActivity()
                }
            }
        } else {
            L.i(TAG, "work process")
            // In other processes a worker thread crash is only reported; the saved handler is not
            // called.
            if (t == Looper.getMainLooper().thread) {
                defaultHandler?.uncaughtException(t, e)
            }
        }
    }
}
