/*
 * Builds the text sections of a crash log as strings for the caller to join. The header is written
 * as "Key: 'value'" lines. Each later section opens with a lower-case "name:" line and ends with a
 * blank line, which is the shape TombstoneParser reads back. Failures inside a section become
 * placeholder text or an empty string; only getFileMD5 lets I/O errors reach the caller.
 */
package com.calverex.smart.crashcaught

import android.content.Context
import android.os.Build
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The sections of a crash log: header, logcat, open files and memory. */
internal object Utils {
    private const val TAG = "Utils"

    fun getAppVersion(context: Context): String = try {
        // Falls back to "unknown" both when the lookup throws and when versionName is null, so the
        // header line always has a value.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
    } catch (e: Exception) {
        "unknown"
    }

    fun getLogHeader(startTime: Date, crashTime: Date, crashType: String, appId: String, appVersion: String): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        // The star line matches neither TombstoneParser pattern, so it is skipped on parsing; each
        // line after it, e.g. "API level: '33'", becomes a map entry keyed by the text before the
        // colon.
        return "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n" +
            "Crash type: '$crashType'\n" +
            "Start time: '${format.format(startTime)}'\n" +
            "Crash time: '${format.format(crashTime)}'\n" +
            "App ID: '$appId'\n" +
            "App version: '$appVersion'\n" +
            "API level: '${Build.VERSION.SDK_INT}'\n" +
            "OS version: '${Build.VERSION.RELEASE}'\n" +
            "ABI list: '${Build.SUPPORTED_ABIS.joinToString(",")}'\n" +
            "Manufacturer: '${Build.MANUFACTURER}'\n" +
            "Brand: '${Build.BRAND}'\n" +
            "Model: '${Build.MODEL}'\n" +
            "Build fingerprint: '${Build.FINGERPRINT}'\n"
    }

    /** The last lines of the main, system and events logs of this process; "" when logcat cannot run. */
    fun getLogcat(logcatMainLines: Int, logcatSystemLines: Int, logcatEventsLines: Int): String {
        val sb = StringBuilder("logcat:\n")
        // A buffer asked for with zero or fewer lines is left out; if all three are, the result is
        // only "logcat:" and a blank line.
        listOf("main" to logcatMainLines, "system" to logcatSystemLines, "events" to logcatEventsLines).forEach { (buffer, lines) ->
            if (lines <= 0) return@forEach
            try {
                val process = ProcessBuilder("logcat", "-b", buffer, "-d", "-v", "threadtime", "-t", lines.toString(),
                    "--pid", android.os.Process.myPid().toString()).redirectErrorStream(true).start()
                try {
                    sb.append("--------- tail end of log ").append(buffer).append('\n')
                    // The output is read to its end before waitFor, so logcat cannot stall on a
                    // full pipe; with stderr merged in, a logcat error message lands in the
                    // section too.
                    sb.append(process.inputStream.bufferedReader().use { it.readText() })
                    process.waitFor()
                } finally {
                    process.destroy()
                }
            } catch (e: Exception) {
                L.w(TAG, "logcat failed", e)
                // One failing buffer drops the whole section, including buffers already read.
                return ""
            }
        }
        return sb.append('\n').toString()
    }

    /** The open file descriptors of this process and what they point at. */
    fun getFds(): String {
        val sb = StringBuilder("open files:\n")
        val fds = File("/proc/self/fd").listFiles() ?: return sb.append("    (unknown)\n\n").toString()
        // Sorted by fd number, with names that aren't numbers last; only the first 1024 are
        // listed, but the count below is of all, e.g. 1500 FDs give 1024 lines and "number of FDs:
        // 1500".
        fds.sortedBy { it.name.toIntOrNull() ?: Int.MAX_VALUE }.take(1024).forEach {
            val target = try { it.canonicalPath } catch (e: Exception) { "" }
            sb.append("    fd ").append(it.name).append(": ").append(target).append('\n')
        }
        return sb.append("    (number of FDs: ").append(fds.size).append(")\n\n").toString()
    }

    /** The memory lines of /proc/self/status. */
    fun getMemoryInfo(): String {
        val sb = StringBuilder("memory info:\n")
        try {
            File("/proc/self/status").readLines().filter { it.startsWith("Vm") || it.startsWith("Rss") }
                .forEach { sb.append("    ").append(it).append('\n') }
        } catch (e: Exception) {
            sb.append("    (unknown)\n")
        }
        return sb.append('\n').toString()
    }

    fun getFileMD5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var n = input.read(buffer)
            while (n > 0) {
                digest.update(buffer, 0, n)
                n = input.read(buffer)
            }
        }
        // Two lower-case hex digits per byte, a negative byte taken as unsigned (-1 gives "ff"),
        // so the 16-byte digest becomes 32 characters.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
