package com.calverex.smart.paneltab.viewmodel

import android.os.Bundle
import com.calverex.smart.sdk.bean.UiInfo

/**
 * 切换面板所需的数据。
 */
data class ShiftPanelDataBean(
    val deviceId: String? = null,  // 目标设备Id
    val groupId: Long = 0,  // 目标群组Id
    val uiInfo: UiInfo,
    val params: Bundle? = null,  // 跳转参数
)
