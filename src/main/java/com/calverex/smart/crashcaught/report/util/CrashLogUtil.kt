/*
 * Keeps a single crash record in filesDir/crashLog/crashLog.txt, and starts ReportCrashLogService
 * after each write attempt. reportCrashInSubProcess stores a map as Gson JSON, saveCrashLog stores
 * a raw string, and getCrashLogs parses the file back into a map. Each write replaces the earlier
 * content, so only the latest crash remains.
 */
package com.calverex.smart.crashcaught.report.util

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calverex.smart.crashcaught.report.ReportCrashLogService
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.lang.reflect.Type

const val CRASH_FILE = "crashLog.txt"
const val NATIVE_CRASH_FILE = "nativeCrashLog_"
const val CRASH_LOG_DIR = "crashLog"

fun getCrashLogs(context: Context): HashMap<String, Any> {
    val crashLogs = HashMap<String, Any>()
    val dir = File(context.filesDir, CRASH_LOG_DIR)
    val file = File(dir, CRASH_FILE)
    if (!file.exists()) {
        return crashLogs
    }
    val gson = Gson()
    // A TypeToken keeps the generic map type for Gson. Numbers parsed into Any values come back as
    // Double.
    val type: Type = object : TypeToken<HashMap<String, Any>>() {}.type
    return try {
        val str = file.readText()
        // fromJson gives null for empty content or the text "null", and then the empty map is
        // returned.
        gson.fromJson<HashMap<String, Any>>(str, type) ?: crashLogs
    } catch (e: Exception) {
        e.printStackTrace()
        crashLogs
    }
}


fun reportCrashInSubProcess(
    context: Context,
    crashMap: HashMap<String, Any>?,
    logName: String,
) {
    try {
        // Create a sub-folder
        val dir = File(context.filesDir, CRASH_LOG_DIR)
        if (!dir.exists()) {
            // mkdir creates one level only, which is enough because filesDir already exists.
            dir.mkdir()
        }
        val gson = Gson()
        // A null map serializes to "null", which getCrashLogs later reads back as an empty map.
        val jsonStr = gson.toJson(crashMap)
        val file = File(dir, CRASH_FILE)
        // Empty the original file
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        file.writeText(jsonStr)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        // Runs in finally, so the service starts even when writing failed.
        context.startService(Intent(context, ReportCrashLogService::class.java))
    }
}

/**
 * Record custom crash log files
 */
fun saveCrashLog(context: Context, crash: String, logName: String) {
    try {
        // Create a sub-folder
        val dir = File(context.filesDir, CRASH_LOG_DIR)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(dir, CRASH_FILE);
        // Opening without append truncates the file. The writer uses the platform default charset.
        val fos = FileOutputStream(file)
        val writer = OutputStreamWriter(fos)
        writer.use { it.write(crash) }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        context.startService(Intent(context, ReportCrashLogService::class.java))
    }
}
