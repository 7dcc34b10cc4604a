package com.calverex.smart.device.list.api.bean

import android.view.View
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

/**
 * 点击事件时的数据
 */
class DeviceCardClickInfo(
    val view: View,
    val bean: HomeItemUIBean,
    val iconView: View? = null
)
