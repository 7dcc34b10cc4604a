package com.calverex.smart.crashcaught

import java.io.File

/** The crash log folder: creates log files in it and keeps only the newest ones. */
internal class FileManager private constructor() {
    companion object {
        private const val TAG = "FileManager"
        private const val MAX_LOG_FILES = 10
        internal val instance = FileManager()
    }

    private var logDir: String = ""

    fun init(logDir: String) {
        this.logDir = logDir
        File(logDir).mkdirs()
    }

    /** Creates the (empty) log file at this path; null when it cannot be made. */
    fun createLogFile(path: String): File? {
        val file = File(path)
        return try {
            file.parentFile?.mkdirs()
            if (file.exists() || file.createNewFile()) file else null
        } catch (e: Exception) {
            L.e(TAG, "createLogFile failed: $path", e)
            null
        }
    }

    /** Deletes the oldest crash logs beyond the newest [MAX_LOG_FILES]. */
    fun maintain() {
        val files = File(logDir).listFiles { f -> f.isFile && f.name.startsWith("tombstone_") } ?: return
        files.sortedByDescending { it.name }.drop(MAX_LOG_FILES).forEach { it.delete() }
    }
}
