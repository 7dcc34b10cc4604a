/*
 * Holds one device's value-added status, with both effective dates defaulting to -1L when absent;
 * hadPopup is the only mutable field.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add.api

import androidx.annotation.Keep

@Keep
data class DeviceValuesAddStatusBean(
    val externalCode: String,
    val isPidHadVAS: Boolean?,
    val commodityUrl: String?,
    val effectiveEndDate: Long = -1L,
    val effectiveStartDate: Long = -1L,
    var hadPopup: Boolean = false,
    val inService: Boolean?,
    val serviceProvider: String?,
    val bindingTag: String?,
    val extendInfo: String?
) {
    /**
     * Kotlin names the property's own getter isPidHadVAS(), so this adds a get-prefixed accessor
     * to the same value.
     */
    fun getIsPidHadVAS(): Boolean? = isPidHadVAS
}
