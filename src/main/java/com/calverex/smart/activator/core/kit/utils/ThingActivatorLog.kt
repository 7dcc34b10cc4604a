/*
 * Thin logging wrappers that prefix every tag with TAG_THING_ACTIVATOR_LOG and pass the message to
 * L at debug, error, info or warn level.
 */
package com.calverex.smart.activator.core.kit.utils

import com.calverex.smart.android.common.utils.L

const val TAG_THING_ACTIVATOR_LOG = "thingActivator_"
/**
 * The tag is the prefix plus specialTag. The default empty string gives "thingActivator_", while a
 * null specialTag is concatenated as "thingActivator_null".
 */
fun logd(msg: String, specialTag: String? = "") {
    L.d(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

fun loge(msg: String, specialTag: String? = "") {
    L.e(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

fun logi(msg: String, specialTag: String? = "") {
    L.i(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

fun logw(msg: String, specialTag: String? = "") {
    L.w(TAG_THING_ACTIVATOR_LOG + specialTag, msg)
}

/** The message itself logged as an error, with the plain tag. */
fun String.loge() = loge(this)

@JvmName("logiMessage")
fun String.logi(specialTag: String? = "") = logi(this, specialTag)

@JvmName("logdMessage")
fun String.logd(specialTag: String? = "") = logd(this, specialTag)
