/*
 * Mutable result holder pairing the Activity with a home load outcome: a success flag, an optional
 * error code and message, and a deprecated HomeBean.
 */
package com.calverex.smart.homepage.bean

import android.app.Activity
import com.calverex.smart.home.sdk.bean.HomeBean

data class HomeDataWrapper(
    val activity: Activity,
    @Deprecated(message = "Prioritize using the success field; after the aircraft carrier is modified, the homeBean will always be null.")
    var homeBean: HomeBean? = null,
    var success: Boolean = false,
    var errCode: String? = null,
    var errMsg: String? = null
)
