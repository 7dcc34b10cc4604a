/*
 * Query for one code's records between two times; defaults ask for pages of 1000 starting without
 * a page token.
 */
package com.calverex.smart.health.connect.api.bean

import androidx.annotation.Keep

@Keep
data class QueryRecordsRequest @JvmOverloads constructor(
    val startTime:Long,
    val endTime:Long,
    val code: String,
    val pageSize:Int = 1000,
    val pageToken:String? = null
) {
}
