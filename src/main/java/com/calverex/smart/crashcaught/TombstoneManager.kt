package com.calverex.smart.crashcaught

import java.io.File

/** The native crash logs (tombstones) waiting in the crash log folder. */
object TombstoneManager {
    private const val NATIVE_SUFFIX = ".native.xcrash"

    @JvmStatic
    fun getNativeTombstones(): List<File> =
        File(ThingCrash.logDir).listFiles { f -> f.isFile && f.name.endsWith(NATIVE_SUFFIX) }?.sortedBy { it.name } ?: emptyList()

    @JvmStatic
    fun deleteTombstone(file: File): Boolean = file.delete()
}
