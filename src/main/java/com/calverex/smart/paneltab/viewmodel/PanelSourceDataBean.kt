package com.calverex.smart.paneltab.viewmodel

import android.os.Bundle

/**
 * 预加载面板结果中携带的来源参数。
 */
data class PanelSourceDataBean(
    val deviceId: String? = null,  // 预加载的设备Id
    val groupId: Long = 0,  // 预加载的群组Id
    val initialParams: Bundle? = null,  // 成功时为回调返回的参数，失败时为原初始参数
    val contextParams: Bundle? = null  // 成功时为空，失败时为原上下文参数
)
