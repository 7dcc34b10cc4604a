/*
 * Gathers global helpers for the device list: color, dimension and string resource lookups,
 * service lookup by interface name, tagged logging, parsing a JSON dp string into an
 * order-preserving map, main-thread dispatch, bounds-checked list access and stripping of home id
 * prefixes.
 */
package com.calverex.smart.device.list.api.ext

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.getResColor
import com.calverex.smart.common.ktx.getResDimen
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.runOnUiThread
import kotlin.reflect.KClass

/**
 * convert from Context to Activity, if possible
 */
val Context.activity: Activity?
    get() = resolveActivity()

/**
 * get color from global resources
 */
fun getColorGlobal(color: Int): Int = color.getResColor()

/**
 * Truncates the dimension toward zero, so 12.7 becomes 12.
 */
fun getDimGlobal(res: Int): Int = res.getResDimen().toInt()

@Deprecated("migrate to commonbiz-ktx", ReplaceWith("serviceOf"))
fun <T : Any> getService(clz: KClass<T>): T? {
    return MicroContext.findServiceByInterface(clz.qualifiedName)
}

fun getStringGlobal(res: Int) : String = res.getResString()


/**
 * just print log
 */
fun logDevList(msg: String) {
    L.i("new_device_list", msg)
}

fun String.parseDpsMap(): Map<String, Any>? {
    return JSON.parseObject(this, object : TypeReference<LinkedHashMap<String, Any>>() {})
}

fun runOnUiThread(runner: Runnable) {
    runOnUiThread {
        runner.run()
    }
}

/**
 * Any position outside 0 until size, including a negative one, yields null instead of throwing.
 */
fun <T> List<T>.safeGetFromList(position: Int): T? {
    if (position in indices) {
        return this[position]
    }
    return null
}

/**
 * Only the first matching prefix is removed: "dev-abc" gives "abc", "group-7" gives "7", and any
 * other string is returned unchanged.
 */
fun String.removeHomePrefix(): String {
    return when {
        this.startsWith("dev-") -> this.substring(4)
        this.startsWith("group-") -> this.substring(6)
        else -> this
    }
}
