/*
 * Shared helpers for the theme module: service lookup by interface name, the skin cache directory,
 * and file-suffix extraction. It also checks whether a theme's date window is active and reads a
 * LegacyContainer flag. That flag alone decides shouldInterceptSkinConfig.
 */
package com.calverex.smart.home.theme.api

import android.text.TextUtils
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingPathUtils
import com.calverex.smart.thingtangramapi.TangramApiService
import java.io.File
import java.text.SimpleDateFormat
import kotlin.reflect.KClass

/**
 * Looks the service up by the interface's fully qualified name and returns null when none is
 * registered.
 */
internal fun <T : Any> getService(clz: KClass<T>): T? = MicroContext.findServiceByInterface(clz.qualifiedName)

internal fun getSkinDirectory(): File {
    return ThingPathUtils.getExternalCacheDirectory(MicroContext.getApplication(), "skin")
}

/**
 * Returns the lowercased text after the last dot, e.g. "bg.PNG" -> "png"; no dot or a trailing dot
 * gives null.
 */
internal fun String.getSuffix(): String? {
    var fileSuffix: String? = null
    this.let {
        val dot: Int = it.lastIndexOf(".")
        if (dot != -1 && dot != it.length - 1) {
            fileSuffix = it.substring(dot + 1).lowercase()
        }
    }

    return fileSuffix
}

internal fun isHomeThemeEnabled(startTime: String?, endTime: String?): Boolean {
    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return false

    if ("INFINITE" == startTime && "INFINITE" == endTime) {
        return true
    }

    // Dates are yyyyMMdd, so each parses to the start of that day in the local time zone. The end
    // bound is therefore compared as the start of the end day. Equal start and end dates give
    // false.
    val dateFormat = SimpleDateFormat("yyyyMMdd")
    var startTimestamp: Long = -1
    var endTimestamp: Long = -1
    val nowTimestamp: Long
    try {
        startTimestamp = dateFormat.parse(startTime!!)?.time ?: -1
        endTimestamp = dateFormat.parse(endTime!!)?.time ?: -1
        nowTimestamp = System.currentTimeMillis()
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }

    return endTimestamp > startTimestamp && nowTimestamp >= startTimestamp && nowTimestamp <= endTimestamp
}

/**
 * True only when the service, the "HomeBase:HomeSkin" path and a true LegacyContainer value are
 * all present.
 */
internal fun isOldContainer(): Boolean {
    var result = false
    result = getService(TangramApiService::class)?.let {
        it.path("HomeBase:HomeSkin")?.let {
            it.valueBoolean(
                "LegacyContainer",
                false
            )
        }
    } ?: false
    return result
}

internal fun shouldInterceptSkinConfig(): Boolean {
    return isOldContainer()
}
