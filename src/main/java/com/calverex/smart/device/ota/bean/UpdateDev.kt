/*
 * Pairs a device ID with its display name for a batch upgrade list.
 */
package com.calverex.smart.device.ota.bean

import androidx.annotation.Keep

@Keep
data class UpdateDev(val devId: String,  val name: String)
