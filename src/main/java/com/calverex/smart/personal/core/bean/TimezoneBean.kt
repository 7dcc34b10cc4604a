package com.calverex.smart.personal.core.bean

/** A time zone the user can choose: its id and the name shown. */
class TimezoneBean {
    var timezoneId: String? = null
    var display: String? = null
}
