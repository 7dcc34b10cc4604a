/*
 * Mutable holder for one value with its start, point and end times, device and code, plus a list
 * of DataBean entries that starts empty.
 */
package com.calverex.smart.health.connect.api.bean

import androidx.annotation.Keep

@Keep
open class RecordData {

    var data: Float = 0.toFloat()
    var startTime: Long = 0
    var time: Long = 0
    var endTime: Long = 0
    var devId: String? = null// 设备id
    var dpCode: String? = null

    var dataList: List<DataBean> = ArrayList()
}
