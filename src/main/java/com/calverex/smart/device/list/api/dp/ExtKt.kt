/*
 * Reads a debug flag from app resources once, on first use. crashOnDebug lets a block's exceptions
 * propagate when the flag is true, and otherwise prints and swallows them. The string helpers
 * classify dp codes by prefix, treating null as false.
 */
package com.calverex.smart.device.list.api.dp

import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.R

val debugMode by lazy {
    MicroContext.getApplication().resources.getBoolean(R.bool.is_app_debug)
}

inline fun crashOnDebug(block: () -> Unit) {
    if (debugMode) {
        block.invoke()
    } else {
        try {
            block.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 *
 * 灯光亮度的功能点的code以bright_value开头
 */
fun String?.isBrightDp(): Boolean {
    return this?.startsWith("bright_value") ?: false
}

/**
 *
 * 灯光色温的功能点的code以temp_value开头
 */
fun String?.isColorTempDp(): Boolean {
    return this?.startsWith("temp_value") ?: false
}

fun String?.isColorfulLightDp(): Boolean {
    return this?.startsWith("colour_data") ?: false
}
