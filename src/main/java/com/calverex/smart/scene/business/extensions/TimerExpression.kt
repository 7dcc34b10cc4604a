/*
 * Timer data: date, loops and time strings, plus a zone ID defaulting to the device's.
 */
package com.calverex.smart.scene.business.extensions

import java.util.TimeZone

data class TimerExpression(
    val date: String? = "",
    val timeZoneId: String = TimeZone.getDefault().id, // 默认当前时区
    val loops: String? = "",
    val time: String? = ""
)
