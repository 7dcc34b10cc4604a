package com.calverex.smart.widget.common.timepicker.bean

/** A 12-hour time: am (0) or pm (1), hour 1-12 and minute; null until picked. */
data class ThingCommonTimePickerBean(
    var selectAmPm: Int? = null,
    var selectHour: Int? = null,
    var selectMinute: Int? = null
)
