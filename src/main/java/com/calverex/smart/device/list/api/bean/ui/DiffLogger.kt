/*
 * Logs one info line per changed property of a home card, always under the tag
 * "HomeDeviceCardData", prefixed with the item's id, its title and the caller's property tag. The
 * overloads differ only in how old and new values are rendered. Kotlin picks the overload from the
 * static type of the arguments at the call site.
 */
package com.calverex.smart.device.list.api.bean.ui

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.DiffExtra
import com.calverex.smart.device.list.api.bean.MonitorUIBean
import com.calverex.smart.device.list.api.bean.SceneRecommendUIBean

/**
 * The reason is free text from the caller, used when a change is better described than shown as
 * old => new.
 */
internal fun HomeItemUIBean.logDeviceChange(tag: String, reason: String) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: $reason"
    )
}

internal fun HomeItemUIBean.logDeviceChange(tag: String, oldItem: Int, newItem: Int) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: $oldItem => $newItem"
    )
}

/**
 * Only counts are logged, with null counted as 0. A list whose elements changed but whose length
 * stayed the same logs as "3 => 3".
 */
internal fun HomeItemUIBean.logDeviceChange(tag: String, oldItem: List<Any>?, newItem: List<Any>?) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: ${oldItem?.count() ?: 0} => ${newItem?.count() ?: 0}"
    )
}

/**
 * A null enum prints as the text "null", because the string template renders the null name that
 * way.
 */
internal fun HomeItemUIBean.logDeviceChange(tag: String, oldItem: Enum<*>?, newItem: Enum<*>?) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: ${oldItem?.name} => ${newItem?.name}"
    )
}

internal fun HomeItemUIBean.logDeviceChange(tag: String, oldItem: Boolean, newItem: Boolean) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: $oldItem => $newItem"
    )
}

internal fun HomeItemUIBean.logDeviceChange(tag: String, oldItem: CharSequence?, newItem: CharSequence?) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: $oldItem => $newItem"
    )
}

/**
 * The bean is rendered by its own toString, so the detail in the log depends on that class.
 */
internal fun HomeItemUIBean.logDeviceChange(tag: String, oldItem: SceneRecommendUIBean?, newItem: SceneRecommendUIBean?) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: $oldItem => $newItem"
    )
}

internal fun HomeItemUIBean.logDeviceChange(tag: String, oldItem: MonitorUIBean?, newItem: MonitorUIBean?) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: $oldItem => $newItem"
    )
}

internal fun HomeItemUIBean.logDeviceChange(tag: String, oldItem: DiffExtra?, newItem: DiffExtra?) {
    L.i(
        "HomeDeviceCardData",
        "$id,$title $tag changed: $oldItem => $newItem"
    )
}
