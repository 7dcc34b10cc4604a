package com.calverex.smart.health.connect.api.bean

import androidx.annotation.Keep

/** One sample of a record's data list. */
@Keep
open class DataBean {
    var data: Float = 0.toFloat()
    var time: Long = 0
}
