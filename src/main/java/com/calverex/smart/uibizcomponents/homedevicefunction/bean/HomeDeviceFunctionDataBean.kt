package com.calverex.smart.uibizcomponents.homedevicefunction.bean

import androidx.annotation.ColorInt

/** One device function (a data point) as its item shows it. */
class HomeDeviceFunctionDataBean(
    var icon: CharSequence? = "",
    @ColorInt var iconColor: Int = 0,
    var title: CharSequence? = "",
    @ColorInt var titleColor: Int = 0,
    var status: CharSequence? = "",
    @ColorInt var statusColor: Int = 0,
    var description: String = ""
)
