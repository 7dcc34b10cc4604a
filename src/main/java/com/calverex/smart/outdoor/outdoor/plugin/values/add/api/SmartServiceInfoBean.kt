/*
 * Groups DeviceValuesAddStatusBean entries by string key under a uuid and devId; the map defaults
 * to empty but may still be null.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api

import androidx.annotation.Keep

@Keep
data class SmartServiceInfoBean(
    val uuid: String,
    val devId: String,
    val abilityMap: MutableMap<String, DeviceValuesAddStatusBean>? = mutableMapOf()
)
