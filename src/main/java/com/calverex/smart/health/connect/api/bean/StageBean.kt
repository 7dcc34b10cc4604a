/*
 * One stage label with optional start and end times, all defaulting to null.
 */
package com.calverex.smart.health.connect.api.bean

import androidx.annotation.Keep

@Keep
data class StageBean(
    var startTime: Long?=null,
    var endTime: Long?=null,
    var stage:String?=null
) {
}
